/*
 * Acts as the Android Application object and holds process-wide state in static fields: login
 * flags, branch and organisation details, cached lookup lists and a shared text-to-speech helper.
 * onCreate saves the application context and then sets up the speaker to match the stored speak
 * setting. Any code can call speak to read text aloud. Because all these fields are static, every
 * screen shares them for as long as the process lives.
 */
package garvotia.com.curaclockin;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import java.util.ArrayList;

import garvotia.com.curaclockin.common.CuraSpeaker;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.webservice.responseobject.MasterLookupResponseItem;
import garvotia.com.curaclockin.webservice.responseobject.ResponseResidentsByBranch;

public class MobiApplication extends MultiDexApplication {

    /*Global variables and Setting accrossed Application*/

    public static boolean isLoggedIn                                            = false;
    public static boolean isAutoLoginEnabled                                    = true;
    public static String BranchName;

    public static boolean HasAdminAccess;

    public static String OrganisationName                                       = "";
    private static Context appContext;

    public static CuraSpeaker curaSpeaker;
    public static ArrayList<String> failedImagesToDownload                      = new ArrayList<>();

    public static ArrayList<ResponseResidentsByBranch.BranchResultsDC> BranchDetails;

    public static ArrayList<MasterLookupResponseItem.MasterLookup> purposeOfVisitListArrayList = new ArrayList<>();

    public static ArrayList<MasterLookupResponseItem.MasterLookup> evacuationPurposeTypeArrayList = new ArrayList<>();

    /**
     * Stores the context before calling handleCuraSpeaker, because that method passes
     * getAppContext() to the speaker's init.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext=getApplicationContext();
        curaSpeaker = new CuraSpeaker();
        handleCuraSpeaker();
    }


    /**
     * Can be called again after the speak setting changes. When the setting is enabled it
     * recreates the speaker if it was cleared and initialises it. When the setting is disabled it
     * destroys the speaker but keeps the reference. Errors go to ExceptionHelper instead of
     * reaching the caller.
     */
    public static void handleCuraSpeaker() {
        try {
            boolean speakEnabled =  AppUtils.isSpeakEnabled();

            if (speakEnabled){
                if (curaSpeaker == null) {
                    curaSpeaker = new CuraSpeaker();
                }
                curaSpeaker.init(getAppContext());
            }else {
                if (curaSpeaker != null) {
                    curaSpeaker.destroy();
                }
            }
        } catch (Exception ex){
            ExceptionHelper.HandleException(ex);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Does nothing if no speaker exists; any failure while speaking is handed to ExceptionHelper
     * so callers never see it.
     */
    public static void speak(String text) {
        try {
            if (curaSpeaker == null) {
                return;
            }
            curaSpeaker.speakOut(text);
        } catch (Exception ex){
            ExceptionHelper.HandleException(ex);
        }
    }

}
