package garvotia.com.curaclockin.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.apiServices.ApiClient;
import garvotia.com.curaclockin.apiServices.ApiInterface;
import garvotia.com.curaclockin.db.ServerManagerSQLiteHelper;
import garvotia.com.curaclockin.requestModel.RequestCheckStaffRetrofit;
import garvotia.com.curaclockin.webservice.requestobject.Request;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetStaffCheckListList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The app's three clients against the back end: SOAP login, a JSON request, a Retrofit call. */
public class BackEndClientsTest extends JobTest {

    @Before
    public void useTheStandIn() {
        new ServerManagerSQLiteHelper(context).updateLoggedInServer(storeServer("Stand-in"));
        Request.bindLoginServerURLFromDB();
    }

    /** Logs in through WSHLogin; the user on success, null on failure. */
    private ResponseLoginUser login(String user, String password) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        WSHLogin.getInstance().validateLogin(context, new WSHLogin.IWSHLogin() {
            @Override
            public void IWSHLoginSuccess() {
            }

            @Override
            public void IWSHLoginSuccess(ResponseLoginUser loggedIn) {
                outcome.set(loggedIn);
            }

            @Override
            public void IWSHLoginFailed() {
                outcome.set("failed");
            }
        }, user, password, "Invalid user name or password.");
        idleUntil(() -> outcome.get() != null);
        return outcome.get() instanceof ResponseLoginUser ? (ResponseLoginUser) outcome.get() : null;
    }

    @Test
    public void soapLoginParsesTheUserAndRefusesAWrongPassword() {
        ResponseLoginUser user = login("kiosk", "kiosk123");
        assertEquals("11", user.getUserId());
        assertEquals("Front Door Kiosk", user.UserDisplayName);
        assertEquals("kiosk", user.getUserName());
        assertEquals("1", user.getUserBranchID());
        assertEquals("Resident", user.ResidentText);
        assertTrue(server.state.tokens.containsKey(user.TokenID));

        assertEquals(null, login("kiosk", "wrong"));
        assertEquals("Invalid user name or password.", latestToast());
    }

    @Test
    public void theMasterLookupsArriveThroughMainActivitysRequest() {
        startSignedIn();
        idleUntil(() -> MobiApplication.evacuationPurposeTypeArrayList.size() == 2);
        assertEquals(3, MobiApplication.purposeOfVisitListArrayList.size());
        assertEquals("Family visit", MobiApplication.purposeOfVisitListArrayList.get(0).masterLookupName);
        assertEquals(311, MobiApplication.evacuationPurposeTypeArrayList.get(0).masterLookupID);
    }

    @Test
    public void checkStaffThroughRetrofitGivesTheOpenRecordWithItsBreaks() {
        String token = login("carol", "carol123").TokenID;
        AtomicReference<Response<ResponseGetStaffCheckListList>> reply = new AtomicReference<>();
        ApiClient.getClient(context).create(ApiInterface.class)
                .getCheckStaff(new RequestCheckStaffRetrofit(token, 6, 15))
                .enqueue(new Callback<ResponseGetStaffCheckListList>() {
                    @Override
                    public void onResponse(Call<ResponseGetStaffCheckListList> call, Response<ResponseGetStaffCheckListList> response) {
                        reply.set(response);
                    }

                    @Override
                    public void onFailure(Call<ResponseGetStaffCheckListList> call, Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        idleUntil(() -> reply.get() != null);
        ResponseGetStaffCheckListList body = reply.get().body();
        assertTrue(body.status.success);
        assertEquals(1, body.staffCheckList.size());
        assertEquals(1003, body.staffCheckList.get(0).historyRecordId);
        assertEquals("CLOCKEDIN", body.staffCheckList.get(0).clockInOutFlag);
        assertEquals("BreakIn", body.staffCheckList.get(0).breakDCs.get(0).breakFlag);
    }
}
