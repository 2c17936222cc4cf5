/*
 * Persists small values as strings in the private preference file "data", under the key names
 * declared here. Whole objects go into private app files through Java serialization. Preference
 * reads and writes share one lazily fetched SharedPreferences reference. A write clears that
 * reference afterwards, so the next call fetches it again from the context. The file helpers
 * swallow every failure: a failed write only prints a stack trace, and a failed read returns null.
 */
package modulebase.utile.other;

import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import modulebase.ui.activity.ModuleApplication;

/**
 * desc : SharedPreferences存取快捷类
 */
public class PrefsStore {
    /**
     * Key strings for saveToPrefs and getFromPrefs; they are mutable statics, so reassigning one
     * changes the key for every caller.
     */
    public static String keyRefreshTime = "refresh_time";
    public static String keyToken = "token";
    public static String keyLoginName = "login_name";
    public static String keyLoginPwd = "login_pwd";
    public static String keyCodeCid = "code_cid";
    public static String keyPatUser = "pat_user";
    public static String keyLoginPassword = "login_password";
    public static String keyLaunch = "launch";
    public static String keySelectUrl = "select_url";
    public static String keyAddrVersions = "addr_versions";
    public static String keyAddrCheckTime = "addr_check_time";
    public static String keyRoomHomeData = "room_home_data2";
    public static String keyAppHomeData = "app_home_data";
    public static String keyAppHomeJk = "app_home_jk";
    public static String keyAppHomeMb = "app_home_mb";
    public static String keyPrice = "price";
    public static String keyDocHistory = "doc_history";
    public static String keyRoomDocHistory = "room_doc_history";
    public static String keyMakeAppointment = "make_an_appointment";
    public static String keyDrugHistory = "drug_history";
    public static String keyDeptHistory = "dept_history";
    public static String keyPhysicalHistory = "physical_history";
    public static String keyIsReadNurse = "is_read_nurse";
    public static String keyIsReadTeam = "is_read_team";
    public static String keyUpgradeHints = "upgrade_hints";
    public static String keyNotifyAuthority = "notify_authority";

    private static SharedPreferences prefs;

    // 保存内容到Preferences
    public static void saveToPrefs(String key, Object value) {
        if (prefs == null)
            prefs = ModuleApplication.appContext.getSharedPreferences("data", 0);
        // String.valueOf turns any value into text, so a null value is stored as "null" and
        // numbers must be parsed back by the caller; commit writes synchronously on the calling
        // thread.
        prefs.edit().putString(key, String.valueOf(value)).commit();
        prefs = null;
    }

    // 从Preferences中获取内容
    public static String getFromPrefs(String key) {
        if (prefs == null)
            prefs = ModuleApplication.appContext.getSharedPreferences("data", 0);
        // A key that was never saved reads as "", not null.
        return prefs.getString(key, "");
    }

    // 将可序列化的value写入fileName文件内
    public static void writeObjectToFile(Object value, String fileName) {
        ObjectOutputStream objectOutputStream = null;
        try {
            // Mode 0 is the private mode, which replaces any existing file of that name.
            FileOutputStream out = ModuleApplication.appContext.openFileOutput(fileName, 0);
            objectOutputStream = new ObjectOutputStream(out);
            // The value and everything it refers to must be serializable; otherwise the write
            // throws NotSerializableException, an IOException caught below.
            objectOutputStream.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the object stream also flushes it and closes the underlying file stream.
                if (objectOutputStream != null)
                    objectOutputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    // 读取[fileName]
    public static Object readObjectFromFile(String fileName) {
        Object temp = null;
        FileInputStream in = null;
        try {
            in = ModuleApplication.appContext.openFileInput(fileName);
            ObjectInputStream objectInputStream = new ObjectInputStream(in);
            // The stored class must still be present and compatible; otherwise the read fails and
            // null comes back.
            temp = objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception ignored) {
            }
        }
        // Null here means either a stored null or any failure, including a missing file, and
        // callers cannot tell these apart.
        return temp;
    }


}
