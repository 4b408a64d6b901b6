/*
 * Checks that YscSQAppConfig.Init parses the app's configuration asset and calls onFailture with
 * code 102 when the file is absent or malformed. The listener stores only the failure code, so a
 * null mFailure means no failure was reported. withAssets builds a zip holding a single asset
 * entry, registers it with a new AssetManager through reflection, and hands Init a context wrapper
 * that returns those assets.
 */
package com.obmelor.sygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * YscSQAppConfig.Init reads the app's 37wan_config.xml and reports a missing or broken file
 * through its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class YscSQAppConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null until onFailture runs. Each test gets a new instance, so it starts null.
     */
    private Integer mFailure;

    private final YscSQResultListener mListener = new YscSQResultListener() {
        @Override
        public void onSuccess(Bundle result) {
        }

        @Override
        public void onFailture(int errorCode, String errorMsg) {
            mFailure = errorCode;
        }
    };

    @Test
    public void readsTheAppsConfig() {
        YscSQAppConfig config = YscSQAppConfig.GetInstance();
        config.Init(RuntimeEnvironment.getApplication(), mListener);

        assertNull(mFailure);
        // The expected text is what toString gives for the configuration bundled with the test
        // application.
        assertEquals("gameid:1000001 | partner:1 | referer:sy00000_1", config.toString());
    }

    @Test
    public void reportsAMissingFile() throws Exception {
        YscSQAppConfig.GetInstance().Init(withAssets(null), mListener);

        assertEquals(Integer.valueOf(102), mFailure);
    }

    @Test
    public void reportsABrokenFile() throws Exception {
        // gameid holds a child element next to its text, and Init must reject this with 102 just
        // as it does a missing file.
        YscSQAppConfig.GetInstance().Init(withAssets("<config><gameid>7<x/></gameid></config>"), mListener);

        assertEquals(Integer.valueOf(102), mFailure);
    }

    /** A context whose assets hold only this 37wan_config.xml (none when null). */
    private Context withAssets(String config) throws Exception {
        File apk = folder.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // With no config, an unrelated entry is written so the archive is still a valid zip,
            // but 37wan_config.xml is absent from it.
            zip.putNextEntry(new ZipEntry(config == null ? "assets/other" : "assets/37wan_config.xml"));
            zip.write((config == null ? "" : config).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // The no-argument constructor and addAssetPath are hidden platform members, so they are
        // reached by reflection.
        final AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden, and every other call goes to the application context.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
