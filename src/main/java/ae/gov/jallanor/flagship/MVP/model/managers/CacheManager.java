/*
 * Wraps one encrypted SharedPreferences store as a process-wide singleton for login state,
 * language, a QR bitmap and its date, the signed-in user's profile, and arbitrary values under
 * caller-supplied keys. getInstance builds the store and a single shared editor into static
 * fields. Every instance method reads through that store, or stages on that editor and commits at
 * once, so getInstance must run before any other call. Users are written, rebuilt and removed
 * field by field under the names in CacheUserKeys.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Date;

public class CacheManager {

    /**
     * Only the first call uses context; later calls return the cached instance and ignore their
     * argument. MasterKeys.getOrCreate reuses or creates an AES-256 GCM master key in the Android
     * Keystore and returns its alias. The store then encrypts preference names with deterministic
     * AES-256 SIV, so a given name always maps to the same entry, and encrypts values with AES-256
     * GCM.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            try {
                masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

                mySharedPreferences = EncryptedSharedPreferences.create(
                        SharedPRefName,
                        masterKeyAlias,
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

            } catch (GeneralSecurityException e) {
                // Both failures become an unchecked IllegalStateException; instance stays null, so
                // a later call tries the whole setup again.
                e.printStackTrace();
                throw new IllegalStateException(e);
            } catch (IOException e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }

            // One editor serves every write below, and puts staged on it are stored only when a
            // later commit runs; saveUser relies on this to stage many fields before a single
            // commit.
            mEditor = mySharedPreferences.edit();
            instance = new CacheManager();

        }
        return instance;
    }

    private static SharedPreferences mySharedPreferences;
    private static SharedPreferences.Editor mEditor;


    private static CacheManager instance;
    /**
     * Name of the backing preferences file; a different name opens a different, empty store.
     */
    private static String SharedPRefName = "DHAFlagShipSharedPref";
    /**
     * Replaced in getInstance by the alias that MasterKeys returns.
     */
    private static String masterKeyAlias = "";

    /**
     * Final key names for callers that store these entries through the generic setValue and
     * getValue overloads.
     */
    public static final String MYUserIDForTouchID_KEY = "MYUserIDForTouchID_KEY";
    public static final String MYPasswordForTouchID_KEY = "MYPasswordForTouchID_KEY";
    public static final String PasswordForTouchID_KEY =  "PasswordForTouchID_KEY";
    public static final String UserIDForTouchID_KEY = "UserIDForTouchID_KEY";
    public static final String EnableTouchIDNextTime_KEY = "EnableTouchIDNextTime_KEY";
    public static final String Is_HC_Logging_KEY = "Is_HC_Logging_KEY";



    /**
     * Private keys, reached only through the dedicated methods below.
     */
    private static String LOGGED_IN_KEY = "LOGGED_IN_KEY";
    private static String DAMMI_IMAGE_QR_KEY = "DAMMI_IMAGE_QR_KEY";
    private static String DAMMI_DATE_QR_KEY = "DAMMI_DATE_QR_KEY";
    private static String LANGUAGE_KEY = "LANGUAGE_KEY";
    /**
     * Public but not final: every read and write looks up the current string, so reassigning one
     * redirects all later access and hides what was stored under the old name.
     */
    public static String MEDIA_GALLERIES_KEY = "MEDIA_GALLERIES_KEY";
    public static String HOME_SERVICE_KEY = "home_mostview_services";
    public static String PATIENT_SERVICE_KEY = "patient_services";
    public static String NEWS_LIST_KEY = "NEWS_LIST_KEY";
    public static String FAQ_CATEGORIES_LIST_KEY = "FAQ_CATEGORIES_LIST_KEY";
    public static String DAMMI_QUESTIONNAIRE_LIST_KEY = "DAMMI_QUESTIONNAIRE_LIST_KEY";
    public static String REGISTRATION_ID_KEY = "REGISTRATION_ID_KEY";
    public static String ALERT_LIST_KEY = "ALERT_LIST_KEY";
    public static String NOTIFICATIONS_TAGS_KEY = "NOTIFICATIONS_TAGS_KEY";
    public static String FUTURE_APPOINTMENTS_LIST_KEY = "FUTURE_APPOINTMENTS_LIST_KEY";
    public static String PAST_APPOINTMENTS_LIST_KEY = "PAST_APPOINTMENTS_LIST_KEY";
    public static String GET_PRESCRIPTIONS_LIST_KEY = "GET_PRESCRIPTIONS_LIST_KEY";
    public static String GET_LAB_ORDERS_LIST_KEY = "GET_LAB_ORDERS_LIST_KEY";
    public static String REMEMBER_ME_KEY_MY_ID = "REMEMBER_ME_KEY_MY_ID";
    public static String GET_FACILITY_MASTER_DATA_KEY="GET_FACILITY_MASTER_DATA_KEY";

    public static String REMEMBER_ME_KEY_DHA = "REMEMBER_ME_KEY_DHA";
    public static String REMEMBER_ME_KEY_HEALTHCARD = "REMEMBER_ME_KEY_HEALTHCARD";

    public static String LOGGED_IN_TIME_KEY = "LOGGED_IN_TIME_KEY";
    public static String GET_PATIENT_INFO_KEY = "GET_PATIENT_INFO_KEY";
    public static String GET_PROFESSIONAL_MASTER_DATA_KEY = "GET_PROFESSIONAL_MASTER_DATA_KEY";
    public static String GET_PROFESSIONAL_IMAGE_KEY = "GET_PROFESSIONAL_IMAGE_KEY";
    public static String GET_DEPENDENTS_LIST_KEY = "GET_DEPENDENTS_LIST_KEY";
    public static String GET_DEPENDENTS_LIST_EXPIRY_KEY = "GET_DEPENDENTS_LIST_EXPIRY_KEY";

    /**
     * Its stored name carries a suffix beyond the constant's name, so entries written under any
     * other suffix are not found with this key.
     */
    public static String SHOULD_NOT_CLEAR_CACHE_KEY = "SHOULD_NOT_CLEAR_CACHE_KEY_V2.13";
    public static String IS_NOTIFICATIONS_READ_KEY = "IS_NOTIFICATIONS_READ_KEY";
    public static String IS_ACCEPT_TERMS_CONDITION_KEY = "IS_ACCEPT_TERMS_CONDITION_KEY";

    public static String IS_FIRST_LAUNCH_KEY = "IS_FIRST_LAUNCH_KEY";



    public static String IS_READ_TERMS_CONDITION_KEY = "IS_READ_TERMS_CONDITION_KEY";

    /**
     * Removes the entry of any type under key and commits at once; a missing key changes nothing.
     */
    public void clearValue(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * Commits synchronously, so the flag is on disk when this returns.
     */
    public void setLoggedIn(boolean loggedIn)
    {
        mEditor.putBoolean(LOGGED_IN_KEY, loggedIn);
        mEditor.commit();
    }

    /**
     * False when the flag was never written.
     */
    public boolean isLoggedIn()
    {
        return mySharedPreferences.getBoolean(LOGGED_IN_KEY, false);
    }



    public void saveCurrentLanguage(String lang)
    {
        setValue(LANGUAGE_KEY,lang);
    }

    /**
     * Null until saveCurrentLanguage has run.
     */
    public String getCureentLanguage()
    {
        return getValue(LANGUAGE_KEY,null);
    }

    /**
     * Compresses to JPEG at quality 100, which is still lossy and drops any alpha channel, then
     * Base64-encodes the bytes so they fit a string preference. Base64 grows data by a third: a
     * 30,000-byte JPEG becomes 40,000 characters, plus the line breaks DEFAULT adds every 76
     * characters. A null bitmap throws NullPointerException at compress.
     */
    public void saveDammiQRBitmap(Bitmap bitmap)
    {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String s = android.util.Base64.encodeToString(baos.toByteArray(),
                Base64.DEFAULT);

        setValue(DAMMI_IMAGE_QR_KEY,s);

    }

    public Bitmap getDammiQRBitmap()
    {
        String s = getValue(DAMMI_IMAGE_QR_KEY,null);
        if (s!=null)
        {
            // Decoding with DEFAULT accepts the line breaks that encodeToString added.
            byte[] bytes = Base64.decode(s,Base64.DEFAULT);
           // decodeByteArray returns null when the bytes are not a decodable image, so callers get
           // null in that case as well.
           return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        else {
            return null;
        }
    }

    public void saveDammiQRDate(Date date)
    {
        // The Z in the pattern is quoted, so it is a literal letter, not a zone offset;
        // getDammiQRDate must use the identical pattern to read the value back.
        setValue(DAMMI_DATE_QR_KEY, Utils.DateUtils2.formatDate(date,"yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }

    public Date getDammiQRDate()
    {
       // When nothing is stored, null goes into parseDate and the result is whatever that method
       // returns for null.
       String dateString =  getValue(DAMMI_DATE_QR_KEY,null);
       Date date = Utils.DateUtils2.parseDate(dateString,"yyyy-MM-dd'T'HH:mm:ss'Z'");
       return date;
    }

    /**
     * Every setValue overload stages one entry and commits synchronously, blocking the calling
     * thread until it is written.
     */
    public void setValue(String key,String value)
    {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * The overloads pick the stored type from the static type of the default, and reading an entry
     * as a different type throws ClassCastException. Example: setValue(k, 5) stores an int, so
     * getValue(k, 0L) fails while getValue(k, 0) returns 5.
     */
    public String getValue(String key,String defaultValue)
    {
        return mySharedPreferences.getString(key,defaultValue);
    }
    public boolean getValue(String key,boolean defaultValue)
    {
        return mySharedPreferences.getBoolean(key,defaultValue);
    }
    public int getValue(String key,int defaultValue)
    {
        return mySharedPreferences.getInt(key,defaultValue);
    }

    public void setValue(String key,boolean value)
    {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }
    public void setValue(String key,int value)
    {
        mEditor.putInt(key, value);
        mEditor.commit();
    }
    public long getValue(String key,long defaultValue)
    {
        return mySharedPreferences.getLong(key,defaultValue);
    }
    public void setValue(String key,long value)
    {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    /**
     * Stages all nineteen fields on the shared editor and commits them together as one write. A
     * null user throws NullPointerException at the first getter. The isSheryanNotAllowed value is
     * stored under SHERYAN_ALLOWED and getUser reads it back into setSheryanNotAllowed, so the
     * pair round-trips unchanged.
     */
    public void saveUser(User user) {

        mEditor.putString(CacheUserKeys.ID,user.getId());
        mEditor.putString(CacheUserKeys.USERNAME,user.getUsername());
        mEditor.putString(CacheUserKeys.EMAIL,user.getEmail());
        mEditor.putString(CacheUserKeys.MOBILE,user.getMobile());
        mEditor.putString(CacheUserKeys.FIRSTNAME,user.getFirstname());
        mEditor.putString(CacheUserKeys.LASTNAME,user.getLastname());
        mEditor.putString(CacheUserKeys.FULLNAME,user.getFullname());
        mEditor.putString(CacheUserKeys.DISPLAYNAME,user.getDisplayName());
        mEditor.putString(CacheUserKeys.NATIONALITY,user.getNationality());
        mEditor.putString(CacheUserKeys.HEALTHCARD_NUMBER,user.getHealthCardNumber());
        // Login type is stored as an int, so getUser must read it back with getInt.
        mEditor.putInt(CacheUserKeys.LOGIN_TYPE,user.getLoginType());
        mEditor.putString(CacheUserKeys.MYCHART_TYPE,user.getMyChartLinked());
        mEditor.putString(CacheUserKeys.UPCOMING_APPOINTMENT_DATE,user.getUpComingUppointmentDate());
        mEditor.putString(CacheUserKeys.MYID_LINKED,user.getMyidlinked());
        mEditor.putString(CacheUserKeys.SHERYAN_UNIQUE_ID,user.getSheryanuniqueid());
        mEditor.putString(CacheUserKeys.SHERYAN_STATUS,user.getSheryanstatus());
        mEditor.putBoolean(CacheUserKeys.SHERYAN_ALLOWED,user.isSheryanNotAllowed());
        mEditor.putString(CacheUserKeys.PHC,user.getPhc());
        mEditor.putString(CacheUserKeys.GENDER,user.getGender());
        mEditor.commit();

    }

    /**
     * Never returns null: with nothing saved, or after clearUser, every string field is null,
     * login type is 0 and the flag is false, so test a field such as the id to tell whether a user
     * is stored.
     */
    public User getUser()
    {

        User user =  new User();
        user.setId( mySharedPreferences.getString(CacheUserKeys.ID,null));
        user.setUsername( mySharedPreferences.   getString(CacheUserKeys.USERNAME,null));
        user.setEmail( mySharedPreferences.   getString(CacheUserKeys.EMAIL,null));
        user.setMobile( mySharedPreferences.   getString(CacheUserKeys.MOBILE,null));
        user.setFirstname( mySharedPreferences.   getString(CacheUserKeys.FIRSTNAME,null));
        user.setLastname( mySharedPreferences.   getString(CacheUserKeys.LASTNAME,null));
        user.setFullname( mySharedPreferences.   getString(CacheUserKeys.FULLNAME,null));
        user.setDisplayName( mySharedPreferences.   getString(CacheUserKeys.DISPLAYNAME,null));
        user.setNationality( mySharedPreferences.   getString(CacheUserKeys.NATIONALITY,null));
        user.setHealthCardNumber( mySharedPreferences.   getString(CacheUserKeys.HEALTHCARD_NUMBER,null));
        user.setLoginType( mySharedPreferences.   getInt(CacheUserKeys.LOGIN_TYPE,0));
        user.setMyChartLinked( mySharedPreferences.   getString(CacheUserKeys.MYCHART_TYPE,null));
        user.setUpComingUppointmentDate( mySharedPreferences.   getString(CacheUserKeys.UPCOMING_APPOINTMENT_DATE,null));
        user.setMyidlinked( mySharedPreferences.   getString(CacheUserKeys.MYID_LINKED,null));
        user.setSheryanuniqueid( mySharedPreferences.   getString(CacheUserKeys.SHERYAN_UNIQUE_ID,null));
        user.setSheryanstatus( mySharedPreferences.   getString(CacheUserKeys.SHERYAN_STATUS,null));
        user.setSheryanNotAllowed( mySharedPreferences.   getBoolean(CacheUserKeys.SHERYAN_ALLOWED,false));
        user.setPhc( mySharedPreferences.   getString(CacheUserKeys.PHC,null));
        user.setGender( mySharedPreferences.   getString(CacheUserKeys.GENDER,null));



        return user;
    }

    /**
     * Removes exactly the keys saveUser writes and nothing else, so the login flag and language
     * survive. A new user field needs matching changes here, in saveUser, in getUser and in
     * CacheUserKeys.
     */
    public void clearUser()
    {
        mEditor.remove(CacheUserKeys.ID);
        mEditor.remove(CacheUserKeys.USERNAME);
        mEditor.remove(CacheUserKeys.EMAIL);
        mEditor.remove(CacheUserKeys.MOBILE);
        mEditor.remove(CacheUserKeys.FIRSTNAME);
        mEditor.remove(CacheUserKeys.LASTNAME);
        mEditor.remove(CacheUserKeys.FULLNAME);
        mEditor.remove(CacheUserKeys.DISPLAYNAME);
        mEditor.remove(CacheUserKeys.NATIONALITY);
        mEditor.remove(CacheUserKeys.HEALTHCARD_NUMBER);
        mEditor.remove(CacheUserKeys.LOGIN_TYPE);
        mEditor.remove(CacheUserKeys.MYCHART_TYPE);
        mEditor.remove(CacheUserKeys.UPCOMING_APPOINTMENT_DATE);
        mEditor.remove(CacheUserKeys.MYID_LINKED);
        mEditor.remove(CacheUserKeys.SHERYAN_UNIQUE_ID);
        mEditor.remove(CacheUserKeys.SHERYAN_STATUS);
        mEditor.remove(CacheUserKeys.SHERYAN_ALLOWED);
        mEditor.remove(CacheUserKeys.PHC);
        mEditor.remove(CacheUserKeys.GENDER);
        mEditor.commit();
    }
    /**
     * Stored names of the user fields; changing one leaves data saved under the old name
     * unreachable.
     */
    static class CacheUserKeys
    {
        private static String ID = "ID_CacheUserKey";
        private static String USERNAME = "USERNAME_CacheUserKey";
        private static String EMAIL = "EMAIL_CacheUserKey";
        private static String MOBILE = "MOBILE_CacheUserKey";
        private static String FIRSTNAME = "FIRSTNAME_CacheUserKey";
        private static String LASTNAME = "LASTNAME_CacheUserKey";
        private static String FULLNAME = "FULLNAME_CacheUserKey";
        private static String DISPLAYNAME = "DISPLAYNAME_CacheUserKey";
        private static String NATIONALITY = "NATIONALITY_CacheUserKey";
        private static String HEALTHCARD_NUMBER = "HEALTHCARD_NUMBER_CacheUserKey";
        private static String LOGIN_TYPE = "LOGIN_TYPE_CacheUserKey";
        private static String MYCHART_TYPE = "MYCHART_TYPE_CacheUserKey";
        private static String UPCOMING_APPOINTMENT_DATE = "UPCOMING_APPOINTMENT_DATE_CacheUserKey";
        private static String MYID_LINKED = "MYID_LINKED_CacheUserKey";
        private static String SHERYAN_UNIQUE_ID="SHERYAN_UNIQUE_ID_CacheUserKey";
        private static String SHERYAN_STATUS="SHERYAN_STATUS_CacheUserKey";
        private static String SHERYAN_ALLOWED="SHERYAN_ALLOWED_CacheUserKey";

        private static String PHC="PHC_CacheUserKey";
        private static String GENDER="GENDER_CacheUserKey";


    }
}
