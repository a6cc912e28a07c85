CREATE TABLE IF NOT EXISTS ServerConnectionManager (ServerID INTEGER PRIMARY KEY AUTOINCREMENT, ServerName TEXT, ServerURL TEXT, IsDefaultServer INTEGER DEFAULT 0, IsLoggedIn INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS KeyValueStore (KeyName TEXT, Value TEXT);
CREATE TABLE IF NOT EXISTS ImageStorage (ImageURL TEXT, ImageValue TEXT);
CREATE TABLE IF NOT EXISTS WebServiceDataCache (WebServiceID TEXT, ResidentRefNo TEXT, ResponseData TEXT, LoggedInUserID TEXT, OtherFilters TEXT, CachedLocalDateTime TEXT, AllowedCacheTimeInMinute INTEGER, WebServiceType TEXT);
