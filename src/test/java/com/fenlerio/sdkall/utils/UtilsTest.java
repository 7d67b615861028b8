/*
 * Tests the SDK's utility classes one at a time: the request sign, file and preference storage,
 * device ids, resource lookups, short-name and plain JSON parsing, reflective field setting, log
 * flags, permission requests, direct APK download and screen size. Each test gets a plain activity
 * with external storage mounted, and where needed it checks files on that storage or Robolectric's
 * logs. The download test uses AppHarness's local servers for a whole answer and for one broken
 * off partway.
 */
package com.fenlerio.sdkall.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.DeviceProperties;
import com.fenlerio.sdkall.entity.Result;
import com.fenlerio.sdkall.entity.Session;
import com.fenlerio.sdkall.frame.AppHarness;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Mounted storage is needed by the log file, device-id files and downloads below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void signIsMd5OfSortedPairsWithoutSignThenTheAppKey() throws Exception {
        JSONObject json = new JSONObject().put("b", 2).put("sign", "old").put("a", "x");
        // The "sign" key is left out and the key order in the JSON must not matter; the expected
        // digest is fixed for these inputs.
        assertEquals("dafd70a0c8c68bea0e3fc16b520e6989", MD5Utils.getSignString("KEY", json));
    }

    @Test
    public void logFileAndReadFile() throws Exception {
        ContextUtil.init(activity);
        String log = FileUtil.getLogFile();
        // The log file sits under the package name in a Debug folder, and asking for it creates
        // it.
        assertTrue(log, log.endsWith("/com.fenlerio.sdkall/Debug/debug.txt") && new File(log).isFile());

        File file = File.createTempFile("pairs", ".txt");
        Files.write(file.toPath(), "a=1\nb=2=3\n".getBytes(StandardCharsets.UTF_8));
        HashMap<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "2");
        // A line with two "=" keeps the text between them, so "b=2=3" gives b=2.
        assertEquals(expected, FileUtil.readFile(file.getPath()));
        Files.write(file.toPath(), "a=1\nnovalue\n".getBytes(StandardCharsets.UTF_8));
        // One line without "=" makes the whole read null, and so does a missing file.
        assertNull(FileUtil.readFile(file.getPath()));
        assertNull(FileUtil.readFile(file.getPath() + ".missing"));
    }

    @Test
    public void deviceIdsAreMadeOnceAndKeptOnStorage() {
        String imei = Utils.getIMEI(activity);
        // Each id is made once, and later calls and the file copy return the same value; the IMEI
        // file lives in imei_text on external storage.
        assertEquals(imei, Utils.getIMEI(activity));
        assertEquals(imei, ImeiUtils.getImeiFromFile(activity));
        String androidId = Utils.getAndroidId(activity);
        assertEquals(androidId, Utils.getAndroidId(activity));
        assertEquals(androidId, AndroidIdUtils.getIdFromFile(activity));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "imei_text/imei.txt").isFile());
    }

    @Test
    public void preferencesAndSettingsKeepValues() {
        SharedPreferencesUtils.setString(activity, "f", "k", "v1");
        SharedPreferencesUtils.setString(activity, "f", "k", "");
        // Writing an empty string leaves the earlier value in place, and a missing key reads as
        // "".
        assertEquals("v1", SharedPreferencesUtils.getString(activity, "f", "k"));
        assertEquals("", SharedPreferencesUtils.getString(activity, "f", "absent"));
        SharedPreferencesUtils.setLong(activity, "f", "time", 42L);
        assertEquals(42L, SharedPreferencesUtils.getLong(activity, "f", "time"));
        // The value comes from the SDK's properties, and an unknown key gives null.
        assertEquals("http://127.0.0.1:18726/", PropertiesUtils.getProerties(activity, "sdk_server_url"));
        assertNull(PropertiesUtils.getProerties(activity, "absent"));
    }

    @Test
    public void resourceLookupsFallBackOnAMiss() {
        // A missing color falls back to holo_red_light, while a missing string or layout gives 0.
        assertEquals(android.R.color.holo_red_light, RHelper.getColorResIDByName(activity, "absent"));
        assertEquals(0, RHelper.getStringResIDByName(activity, "absent"));
        assertEquals(0, ResourceUtil.getLayoutId(activity, "absent"));
    }

    @Test
    public void jsonParsersBuildEntitiesOrNull() throws Exception {
        // Short-name parsing reads the object under "g"; fields it lacks stay null.
        ChargeData data = (ChargeData) JsonUtil.parseJSonObject(ChargeData.class,
                "{\"g\":{\"roleId\":\"r1\",\"paymentId\":3}}");
        assertEquals("r1", data.roleId);
        assertEquals(3, data.paymentId);
        assertNull(data.money);
        // A different wrapper key, text that is not JSON, or an empty string each give null.
        assertNull(JsonUtil.parseJSonObject(ChargeData.class, "{\"x\":{}}"));
        assertNull(JsonUtil.parseJSonObject(ChargeData.class, "not json"));
        assertNull(JsonUtil.parseJSonObject(ChargeData.class, ""));
        assertEquals(2, JsonUtil.parseJSonArray(ChargeData.class, "{\"g\":[{},{}]}").length);
        // An array parse needs an array under "g"; an object there gives null.
        assertNull(JsonUtil.parseJSonArray(ChargeData.class, "{\"g\":{}}"));
        Result result = new Result();
        result.parseJson(new JSONObject("{\"b\":\"ok\"}"));
        assertEquals("ok", result.buildJson().getString("b"));

        // This parser reads fields at the top level; the absent productId comes back as 0, not
        // null.
        Session session = (Session) JsonUtil.parseJSonObjectNotShortName(Session.class, "{\"money\":2.5,\"sign\":\"s\"}");
        assertEquals(2.5, session.money, 0);
        assertEquals(Integer.valueOf(0), session.productId);
        assertEquals(1, JsonUtil.parseJSonArrayNotShortName(Session.class, "[{\"sign\":\"s\"}]").length);
        // One element that is not an object makes the whole array null.
        assertNull(JsonUtil.parseJSonArrayNotShortName(Session.class, "[{}, 5]"));
    }

    @Test
    public void beanUtilsSetsInheritedPrivateFields() {
        Session session = new Session();
        // "json" is set even though it is private and declared higher in Session's class tree; an
        // unknown field name throws IllegalArgumentException.
        BeanUtils.setFieldValue(session, "json", new JSONObject());
        assertTrue(session.buildJson().has("sign"));
        assertThrows(IllegalArgumentException.class, () -> BeanUtils.setFieldValue(session, "absent", 1));
    }

    @Test
    public void logsFollowTheirFlags() {
        Constants.getInstance().setDebugModel(false);
        // With debug off only LogUtil stays silent; SDKLog.p and Logger.d log anyway.
        LogUtil.log("hidden");
        SDKLog.p("key", "value");
        Logger.d("tag", new int[] {1, 2});
        Constants.getInstance().setDebugModel(true);
        LogUtil.log("shown");
        Constants.getInstance().setDebugModel(false);
        assertEquals(Arrays.asList("shown"), messages(LogUtil.TAG));
        assertEquals(Arrays.asList("key=value"), messages(SDKLog.TAG));
        // Logger prints the tag in brackets and an int array one element per line.
        assertEquals(Arrays.asList("[ tag ]  1\n2"), messages("example_sdk"));
    }

    private static java.util.List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void checkPermissionAsksForWhatIsMissing() {
        new PermissionUtil().checkPermission(activity);
        // Four permissions are asked at first; after WRITE_EXTERNAL_STORAGE is granted, only
        // READ_PHONE_STATE is asked again.
        assertArrayEquals(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.MOUNT_UNMOUNT_FILESYSTEMS", "android.permission.READ_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        new PermissionUtil().checkPermission(activity);
        assertArrayEquals(new String[] {"android.permission.READ_PHONE_STATE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void directDownloadSavesOnceAndReportsErrors() throws Exception {
        byte[] content = "apk bytes".getBytes(StandardCharsets.UTF_8);
        String server = AppHarness.serve(content);
        // Returns 0 for a new file saved under external storage with the given folder and name,
        // and 1 when that file is already there.
        assertEquals(0, ApkDownloader.directDownload(activity, server + "/a.apk", "dl/", "a.apk"));
        assertArrayEquals(content, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "dl/a.apk").toPath()));
        assertEquals(1, ApkDownloader.directDownload(activity, server + "/a.apk", "dl/", "a.apk"));
        // Port 1 refuses the connection, which returns -1.
        assertEquals(-1, ApkDownloader.directDownload(activity, "http://127.0.0.1:1/b.apk", "dl/", "b.apk"));

        String broken = AppHarness.serveBrokenOff(content);
        // A body cut off before its announced length also returns -1, and no partial file is left
        // behind.
        assertEquals(-1, ApkDownloader.directDownload(activity, broken + "/c.apk", "dl/", "c.apk"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "dl/c.apk").exists());
    }

    @Test
    public void screenWidthIsTheShorterSide() {
        DeviceProperties portrait = new DeviceProperties(activity);
        // "+land" swaps the display metrics, so width now exceeds height.
        RuntimeEnvironment.setQualifiers("+land");
        DisplayMetrics land = activity.getResources().getDisplayMetrics();
        assertTrue(land.widthPixels > land.heightPixels);
        DeviceProperties landscape = new DeviceProperties(activity);
        // displayScreenWidth is the shorter side in either orientation, so both instances report
        // the same width.
        assertEquals(land.heightPixels, landscape.displayScreenWidth);
        assertEquals(land.widthPixels, landscape.displayScreenHeight);
        assertEquals(portrait.displayScreenWidth, landscape.displayScreenWidth);
    }
}
