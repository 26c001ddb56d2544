/*
 * Tests the SDK's base rules against the GrSDK singleton. They cover which domain is picked for
 * each backup index, how an old backup index is dropped at the next attach, and how XUtilsManager
 * retries a failed post against local com.sun HttpServer instances. They also cover how
 * checkSDKPermissions reports through a GrSDKCallBack, both directly and via its
 * PermissionFragment. Two further checks: a gallery pick that survives activity recreation, and
 * compressFile on a missing image. Setup resets the backup index before every test, because the
 * singleton carries it between tests, and every server started is stopped afterwards.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.solsavio.sdk.bean.GrSDKDomain;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.control.PassportLoginTest;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.permission.PermissionInterceptor;
import com.solsavio.sdk.utils.FileUtils;
import com.solsavio.sdk.utils.GetMediaFile;
import com.solsavio.sdk.utils.SPUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules the SDK's jobs rest on: which server domain a request goes to, the retry of a failed
 * request on the backup domains, and the runtime permission check.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkFoundationTest {

    /**
     * Robolectric's application, attached to the SDK before each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every server started by serve, kept so stopServers can stop each one after the test.
     */
    private final List<HttpServer> servers = new ArrayList<>();

    @Before
    public void attach() throws Exception {
        BaseApi.getInstance().grOnAppAttachBaseContext(app, app);
        PassportLoginTest.withoutUserPlugin();
        // The singleton keeps its backup index across tests, so each test starts on the main
        // domains (index 0).
        GrSDK.getInstance().setBackup(0);
    }

    @After
    public void stopServers() {
        for (HttpServer server : servers) {
            // A delay of 0 stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Argument order is the ASDK main, backup and backup2 domains, then the same three for MSDK;
     * index 0, 1 and 2 map to them in that order.
     */
    private static GrSDKDomain domains(String asdk, String asdk1, String asdk2, String msdk, String msdk1, String msdk2) {
        Map<String, String> map = new HashMap<>();
        map.put("DOMAINS_ASDK", asdk);
        map.put("DOMAINS_ASDK_BACKUP", asdk1);
        map.put("DOMAINS_ASDK_BACKUP2", asdk2);
        map.put("DOMAIN_MSDK", msdk);
        map.put("DOMAIN_MSDK_BACKUP", msdk1);
        map.put("DOMAIN_MSDK_BACKUP2", msdk2);
        return new GrSDKDomain(map);
    }

    @Test
    public void domainFollowsTheBackupIndexAndGoesBackToTheMainAfterTheBackupTime() throws Exception {
        GrSDK sdk = GrSDK.getInstance();
        // Assigned straight to the field, so no config or server is involved.
        sdk.domainInfo = domains("http://a0", "http://a1", "http://a2", "http://m0", "http://m1", "http://m2");
        assertEquals("http://a0", sdk.getDomains());
        assertEquals("http://m0", sdk.getDomainMsdk());
        // Each setBackupPlan advances the index by one for both groups: 0 to 1 to 2, and the third
        // call wraps back to 0.
        sdk.setBackupPlan();
        assertEquals("http://a1", sdk.getDomains());
        assertEquals("http://m1", sdk.getDomainMsdk());
        sdk.setBackupPlan();
        assertEquals("http://a2", sdk.getDomain());
        assertEquals("http://m2", sdk.getDomainMsdk());
        sdk.setBackupPlan();
        assertEquals("http://a0", sdk.getDomains());

        // At start the backup in use is kept until the backup time (72 h here) has passed.
        sdk.setBackup(2);
        // The backup time has not passed yet, so the re-attach keeps index 2.
        attachAndWait();
        assertEquals(2, sdk.backup());
        // 72 h is 259200000 ms, so this puts the last switch 1 ms past the backup time, and the
        // next attach goes back to index 0.
        sdk.setSolsavioBackupLastTime(System.currentTimeMillis() - 259200001L);
        attachAndWait();
        assertEquals(0, sdk.backup());
    }

    /**
     * Attaches the app again, as the next start of the process does (the SDK attaches once a process),
     * and waits for the attach's background work (game info comes last).
     */
    private void attachAndWait() throws InterruptedException {
        // Set true beforehand; the attach's background work clears it, and the loop below waits
        // for that.
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", true);
        // Cleared by reflection so the attach runs its start-up work again instead of returning
        // early.
        ReflectionHelpers.setField(GrSDK.getInstance(), "isInitialized", false);
        Application app = GrSDK.getInstance().getApplication();
        BaseApi.getInstance().grOnAppAttachBaseContext(app, app);
        // Gives up after 5 s without failing; the caller's assertions then show the state reached.
        long end = System.currentTimeMillis() + 5000;
        while (SPUtil.getBoolValue("GR_COM_PLATFORM_SUCCESS") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** A server on 127.0.0.1 that answers every request with the given status and counts them. */
    private String serve(int status, String body, AtomicInteger hits) throws Exception {
        // Port 0 lets the OS pick a free port; the returned URL uses the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path counts as a hit and gets the same status and body; the body length is sent as
        // the content length.
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Posts through the SDK's HTTP layer and runs the main looper until the callback answers. */
    private String post(String url) throws Exception {
        // One-slot array so the anonymous callback can hand its result back; null means no answer
        // yet.
        final String[] result = new String[1];
        XUtilsManager.getInstance().postAsynHttp(5, url, new HashMap<String, Object>(), new HttpCallBack() {
            @Override
            public void onResponse(int what, Object data) {
                result[0] = "ok:" + data;
            }

            @Override
            public void onFailure(int what, String msg) {
                result[0] = "fail:" + msg;
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            // The callback is delivered on the main looper, so the looper must be idled for it to
            // run; gives null after 15 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void failedRequestIsRetriedOnTheBackupDomain() throws Exception {
        AtomicInteger mainHits = new AtomicInteger(), backupHits = new AtomicInteger();
        String main = serve(500, "down", mainHits);
        String backup = serve(200, "{\"code\":0}", backupHits);
        GrSDK.getInstance().domainInfo = domains(main, backup, backup, main, backup, backup);

        assertEquals("ok:{\"code\":0}", post(main + "/user/sdk_passport.php"));
        // Trace: the main server answers 500 twice, then the first backup answers 200, so main
        // counts 2, backup counts 1, and the index moves to 1.
        assertEquals(2, mainHits.get());
        assertEquals(1, backupHits.get());
        assertEquals(1, GrSDK.getInstance().backup());
    }

    @Test
    public void notFoundIsNotRetried() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        String main = serve(404, "no such page", hits);
        GrSDK.getInstance().domainInfo = domains(main, main, main, main, main, main);

        // A 404 is passed to onFailure with this message after one hit, and the backup index stays
        // 0.
        assertEquals("fail:no support third", post(main + "/user/sdk_passport.php"));
        assertEquals(1, hits.get());
        assertEquals(0, GrSDK.getInstance().backup());
    }

    /** What checkSDKPermissions reported to the game. */
    private static class Reported extends GrSDKCallBack {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onGranted(int requestCode, List<String> permissions, boolean isAll) {
            calls.add("granted " + requestCode + " " + permissions + " " + isAll);
        }

        @Override
        public void onDenied(int requestCode, List<String> permissions, boolean isNever) {
            calls.add("denied " + requestCode + " " + permissions);
        }

        @Override
        public void onPermissionsResult(int code) {
            calls.add("result " + code);
        }
    }

    @Test
    public void permissionsAlreadyGrantedAreReportedAtOnce() {
        // Registers the permission for checkSDKPermissions; the shadow app reports it granted.
        GrPermissions.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Reported reported = new Reported();

        BaseApi.getInstance().checkSDKPermissions(activity, reported);

        // Reported synchronously: onGranted with request code 10027 and isAll true, then
        // onPermissionsResult with -270.
        assertEquals("[granted 10027 [android.permission.WRITE_EXTERNAL_STORAGE] true, result -270]", reported.calls.toString());
    }

    @Test
    public void permissionsDeniedByTheUserAreReportedDenied() {
        GrPermissions.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Reported reported = new Reported();

        BaseApi.getInstance().checkSDKPermissions(activity, reported);
        // A denied permission leads to a system request, so nothing is reported until the answer
        // comes back.
        assertTrue(reported.calls.isEmpty());
        // The user's answer to the system's request comes back to the request's fragment.
        PermissionInterceptor.PermissionFragment fragment = (PermissionInterceptor.PermissionFragment)
                activity.getFragmentManager().findFragmentByTag("GrPermissionFragment");
        // Delivers the answer the way the system would, with the same request code the SDK used.
        fragment.onRequestPermissionsResult(10027, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("[denied 10027 [android.permission.WRITE_EXTERNAL_STORAGE]]", reported.calls.toString());
    }

    @Test
    public void aPicturePickedAcrossARecreatedActivityStillReachesItsCaller() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Object[] picked = new Object[1];
        // Starts the gallery for a result through a fragment, whose request code is read from the
        // started intent.
        GetMediaFile.getMedia(controller.get(), GetMediaFile.TYPE_GALLERY, (code, result) -> picked[0] = result);
        int requestCode = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        controller.recreate(); // e.g. rotated while the gallery is open
        FragmentManager fragments = controller.get().getFragmentManager();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Found by tag in the recreated activity's FragmentManager, so the picker fragment and its
        // callback outlived the recreation.
        fragments.findFragmentByTag(FragmentManager.class.getName())
                .onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(picture));
        // The fragment's removal is a pending transaction; executing it lets the null check below
        // see it gone.
        fragments.executePendingTransactions();
        assertEquals(picture, picked[0]);
        assertNull(fragments.findFragmentByTag(FragmentManager.class.getName()));
    }

    @Test
    public void aPathWithNoPictureGivesNoCompressedFile() {
        // Without this, Robolectric decodes any path to a bitmap; with it, the decode gives null,
        // and compressFile must return null.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes it to null, as a device does
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        assertNull(FileUtils.compressFile(missing.getPath(), missing.getPath() + ".png"));
    }
}
