package com.evvivo;

import com.evvivo.common.annotations.api.PublicApi;
import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.common.startup.StartupConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Configuration object used to start and run Evvivo SDK. This extends the
 * common {@link StartupConfiguration} object with the possibility to read out the used rendering API.
 */
@PublicApi
public class NativeStartupConfiguration extends StartupConfiguration {

    @PublicApi
    public final static String ORIGIN_UNITY = "UNITY";

    @PublicApi
    public final static String ORIGIN_DEFAULT = "NATIVE_API";

    /**
     * Starts empty and stays empty until setRenderingAPI is called. As a public field it can also
     * be replaced directly, which skips the null check in the setter.
     */
    public List<RenderSettings.RenderingAPI> renderingApis = new ArrayList<>();

    public boolean ensureCameraRunningOnStartup = true;

    public int textureId = 0;

    @Override
    public boolean isValidOrigin() {
        // The list is rebuilt on every call, and only the two origin constants are accepted. The
        // comparison is exact and case-sensitive, and a null origin is always rejected.
        List<String> allowedOrigins = new ArrayList<String>();
        allowedOrigins.add(ORIGIN_UNITY);
        allowedOrigins.add(ORIGIN_DEFAULT);
        return origin != null && allowedOrigins.contains(origin);
    }

    @Override
    public String getDefaultOrigin() {
        // Used as the fallback origin; it passes isValidOrigin.
        return ORIGIN_DEFAULT;
    }

    /**
     * Sets the RenderingAPIs required for the given StartupConfiguration.
     *
     * @param renderingApis the renderingApis to use
     */
    @PublicApi
    public void setRenderingAPI(RenderSettings.RenderingAPI... renderingApis) {
        if (renderingApis == null) {
            throw new IllegalArgumentException("RenderingAPI can not be null");
        }
        // Arrays.asList returns a fixed-size list backed by the passed array, so add or remove on
        // it throws UnsupportedOperationException. Only a null array is rejected; an empty call
        // gives an empty list, and null elements pass through.
        this.renderingApis = Arrays.asList(renderingApis);
    }

    /**
     * Reads the used RenderingAPI from the startup configuration.
     *
     * @return the RenderingAPIs required for the given StartupConfiguration
     */
    @PublicApi
    public List<RenderSettings.RenderingAPI> getRenderingAPI() {
        return renderingApis;
    }

    /**
     * Sets whether you want to ensure that the camera is running on startup of the Evvivo SDK.
     */
    @PublicApi
    public void setEnsureRunningCameraOnStartup(boolean shouldEnsureRunningCamera) {
        ensureCameraRunningOnStartup = shouldEnsureRunningCamera;
    }

    /**
     * Whether you enabled that the camera is running on startup of the Evvivo SDK.
     *
     * @return whether the camera runs on startup
     */
    @PublicApi
    public boolean isCameraRunningOnStartupEnsured() {
        return ensureCameraRunningOnStartup;
    }

    /**
     * Sets the texture id.
     */
    @PublicApi
    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /**
     * Reads out the set texture id.
     */
    @PublicApi
    public int getTextureId() {
        return textureId;
    }
}
