/*
 * Stand-in for the Vidyo client SDK (not served by any registry): the video-call connector. The
 * Vidyo service is a host this machine lacks, so the connector connects to nothing: it finds the
 * device's cameras and network interfaces with plain Android and Java calls, and reports joining,
 * leaving or failing through the same listeners as the real one.
 */
package com.vidyo.VidyoClient.Connector;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import com.vidyo.VidyoClient.Device.Device;
import com.vidyo.VidyoClient.Device.LocalCamera;
import com.vidyo.VidyoClient.Device.LocalMicrophone;
import com.vidyo.VidyoClient.Device.LocalSpeaker;
import com.vidyo.VidyoClient.Endpoint.LogRecord;
import com.vidyo.VidyoClient.Endpoint.Participant;
import com.vidyo.VidyoClient.NetworkInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * One video conference connection. Listener callbacks are posted to the main thread.
 */
public class Connector {

    /** Layout of the remote video tiles. */
    public enum ConnectorViewStyle {
        VIDYO_CONNECTORVIEWSTYLE_Default,
        VIDYO_CONNECTORVIEWSTYLE_Tiles
    }

    /** Whether the app is in front, which decides whether video is sent. */
    public enum ConnectorMode {
        VIDYO_CONNECTORMODE_Default,
        VIDYO_CONNECTORMODE_Foreground,
        VIDYO_CONNECTORMODE_Background
    }

    /** Why a connection ended. */
    public enum ConnectorDisconnectReason {
        VIDYO_CONNECTORDISCONNECTREASON_Disconnected,
        VIDYO_CONNECTORDISCONNECTREASON_ConnectionLost,
        VIDYO_CONNECTORDISCONNECTREASON_ConnectionTimeout,
        VIDYO_CONNECTORDISCONNECTREASON_MiscLocalError
    }

    /** Why a connection attempt failed. */
    public enum ConnectorFailReason {
        VIDYO_CONNECTORFAILREASON_ConnectionFailed,
        VIDYO_CONNECTORFAILREASON_InvalidResourceId,
        VIDYO_CONNECTORFAILREASON_MiscLocalError
    }

    /** Outcome of connectToRoomAsGuest. */
    public interface IConnect {
        void onSuccess();

        void onFailure(ConnectorFailReason reason);

        void onDisconnected(ConnectorDisconnectReason reason);
    }

    /** Log lines that pass the listener's filter. */
    public interface IRegisterLogEventListener {
        void onLog(LogRecord logRecord);
    }

    /** Network interfaces found, lost, chosen or changed. */
    public interface IRegisterNetworkInterfaceEventListener {
        void onNetworkInterfaceAdded(NetworkInterface networkInterface);

        void onNetworkInterfaceRemoved(NetworkInterface networkInterface);

        void onNetworkInterfaceSelected(NetworkInterface networkInterface,
                                        NetworkInterface.NetworkInterfaceTransportType transportType);

        void onNetworkInterfaceStateUpdated(NetworkInterface networkInterface,
                                            NetworkInterface.NetworkInterfaceState state);
    }

    /** Cameras found, lost, chosen or changed. */
    public interface IRegisterLocalCameraEventListener {
        void onLocalCameraAdded(LocalCamera localCamera);

        void onLocalCameraRemoved(LocalCamera localCamera);

        void onLocalCameraSelected(LocalCamera localCamera);

        void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state);
    }

    /** People joining and leaving the conference. */
    public interface IRegisterParticipantEventListener {
        void onParticipantJoined(Participant participant);

        void onParticipantLeft(Participant participant);

        void onDynamicParticipantChanged(ArrayList<Participant> participants);

        void onLoudestParticipantChanged(Participant participant, boolean audioOnly);
    }

    private enum State { IDLE, CONNECTING, CONNECTED }

    private static final String LOG_NAME = "VidyoConnector";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final List<LocalCamera> cameras = new ArrayList<>();

    private State state = State.IDLE;
    private IConnect connectListener;
    private IRegisterLogEventListener logListener;
    private LogRecord.LogLevel logLevel = LogRecord.LogLevel.VIDYO_LOGLEVEL_WARNING;
    private IRegisterLocalCameraEventListener cameraListener;
    private IRegisterParticipantEventListener participantListener;
    private LocalCamera selectedCamera;
    private boolean cameraPrivacy;
    private boolean debug;

    /**
     * Creates a connector that renders into viewId and finds the device's cameras.
     *
     * @throws IllegalStateException when ConnectorPkg was not initialized
     */
    public Connector(Object viewId, ConnectorViewStyle viewStyle, int remoteParticipants, String logFileFilter,
                     String logFileName, long userData) {
        if (!ConnectorPkg.isInitialized()) {
            throw new IllegalStateException("ConnectorPkg.initialize() must succeed before a Connector is built");
        }
        this.context = ConnectorPkg.getUIContext();
        findCameras();
        selectedCamera = defaultCamera();
    }

    /**
     * Reports every camera as added, then the selected one.
     */
    public boolean registerLocalCameraEventListener(final IRegisterLocalCameraEventListener listener) {
        cameraListener = listener;
        final List<LocalCamera> found = new ArrayList<>(cameras);
        final LocalCamera selected = selectedCamera;
        post(new Runnable() {
            @Override
            public void run() {
                for (LocalCamera camera : found) {
                    listener.onLocalCameraAdded(camera);
                }
                listener.onLocalCameraSelected(selected);
            }
        });
        return true;
    }

    /**
     * Reports every usable network interface as added, then the first as selected.
     */
    public boolean registerNetworkInterfaceEventListener(final IRegisterNetworkInterfaceEventListener listener) {
        final List<NetworkInterface> interfaces = findNetworkInterfaces();
        post(new Runnable() {
            @Override
            public void run() {
                for (NetworkInterface networkInterface : interfaces) {
                    listener.onNetworkInterfaceAdded(networkInterface);
                }
                if (!interfaces.isEmpty()) {
                    listener.onNetworkInterfaceSelected(interfaces.get(0),
                            NetworkInterface.NetworkInterfaceTransportType.VIDYO_NETWORKINTERFACETRANSPORTTYPE_Both);
                }
            }
        });
        return true;
    }

    /**
     * Sends log lines at or above the lowest level named in the filter (for example "info" in
     * "info@VidyoClient warning") to the listener.
     */
    public boolean registerLogEventListener(IRegisterLogEventListener listener, String filter) {
        LogRecord.LogLevel lowest = null;
        for (String token : filter == null ? new String[0] : filter.trim().split("\\s+")) {
            String levelName = token.contains("@") ? token.substring(0, token.indexOf('@')) : token;
            for (LogRecord.LogLevel level : LogRecord.LogLevel.values()) {
                if (level.name().equalsIgnoreCase("VIDYO_LOGLEVEL_" + levelName)
                        && (lowest == null || level.ordinal() < lowest.ordinal())) {
                    lowest = level;
                }
            }
        }
        if (lowest == null) {
            return false;
        }
        logListener = listener;
        logLevel = lowest;
        return true;
    }

    public boolean registerParticipantEventListener(IRegisterParticipantEventListener listener) {
        participantListener = listener;
        return true;
    }

    public boolean unregisterParticipantEventListener() {
        participantListener = null;
        return true;
    }

    public boolean unregisterLocalCameraEventListener() {
        cameraListener = null;
        return true;
    }

    public boolean unregisterNetworkInterfaceEventListener() {
        return true;
    }

    public boolean unregisterLogEventListener() {
        logListener = null;
        return true;
    }

    /**
     * Leaves the room if a call is up and drops every listener; the connector is not used again.
     */
    public void disable() {
        disconnect();
        cameraListener = null;
        logListener = null;
        participantListener = null;
    }

    /**
     * Takes the advanced options as a JSON object; anything else is refused.
     */
    public boolean setAdvancedOptions(String options) {
        JSONObject advancedOptions;
        try {
            advancedOptions = new JSONObject(options);
        } catch (JSONException | NullPointerException e) {
            log(LogRecord.LogLevel.VIDYO_LOGLEVEL_ERROR, "Invalid advanced options: " + options);
            return false;
        }
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_INFO, "Advanced options set: " + advancedOptions.length() + " keys");
        return true;
    }

    /**
     * Places the video of the conference in the view at the given bounds.
     */
    public boolean showViewAt(Object viewId, int x, int y, int width, int height) {
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_DEBUG, "showViewAt " + x + "," + y + " " + width + "x" + height);
        return width >= 0 && height >= 0;
    }

    /**
     * Joins the room as a guest. Returns false, with no callback, when a call is already up or
     * being set up or the host is blank. Otherwise the listener later hears onSuccess, or
     * onFailure with VIDYO_CONNECTORFAILREASON_InvalidResourceId when the room key is blank.
     */
    public boolean connectToRoomAsGuest(String host, String displayName, String roomKey, String roomPin,
                                        final IConnect listener) {
        if (state != State.IDLE || host == null || host.trim().isEmpty() || listener == null) {
            return false;
        }
        state = State.CONNECTING;
        connectListener = listener;
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_INFO, "Connecting to " + host + " as " + displayName);
        final boolean validRoom = roomKey != null && !roomKey.trim().isEmpty();
        post(new Runnable() {
            @Override
            public void run() {
                if (state != State.CONNECTING) {
                    return;
                }
                if (validRoom) {
                    state = State.CONNECTED;
                    log(LogRecord.LogLevel.VIDYO_LOGLEVEL_INFO, "Joined the room");
                    listener.onSuccess();
                } else {
                    state = State.IDLE;
                    connectListener = null;
                    log(LogRecord.LogLevel.VIDYO_LOGLEVEL_WARNING, "No room key");
                    listener.onFailure(ConnectorFailReason.VIDYO_CONNECTORFAILREASON_InvalidResourceId);
                }
            }
        });
        return true;
    }

    /**
     * Leaves the room; the connect listener then hears onDisconnected with
     * VIDYO_CONNECTORDISCONNECTREASON_Disconnected. Does nothing when no call is up.
     */
    public void disconnect() {
        final IConnect listener = connectListener;
        if (state == State.IDLE || listener == null) {
            return;
        }
        state = State.IDLE;
        connectListener = null;
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_INFO, "Left the room");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(ConnectorDisconnectReason.VIDYO_CONNECTORDISCONNECTREASON_Disconnected);
            }
        });
    }

    /**
     * Stops (true) or resumes (false) sending the camera; the camera listener hears the change.
     */
    public boolean setCameraPrivacy(boolean privacy) {
        cameraPrivacy = privacy;
        final LocalCamera camera = selectedCamera;
        final IRegisterLocalCameraEventListener listener = cameraListener;
        if (camera != null && listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocalCameraStateUpdated(camera, cameraPrivacy
                            ? Device.DeviceState.VIDYO_DEVICESTATE_Paused : Device.DeviceState.VIDYO_DEVICESTATE_Resumed);
                }
            });
        }
        return true;
    }

    public boolean setMicrophonePrivacy(boolean privacy) {
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_INFO, "Microphone " + (privacy ? "muted" : "unmuted"));
        return true;
    }

    /**
     * Selects the next camera; false when the device has fewer than two.
     */
    public boolean cycleCamera() {
        if (cameras.size() < 2) {
            return false;
        }
        int index = selectedCamera == null ? -1 : cameras.indexOf(selectedCamera);
        return selectLocalCamera(cameras.get((index + 1) % cameras.size()));
    }

    /**
     * Selects the camera, or none with null; the camera listener hears the selection.
     */
    public boolean selectLocalCamera(final LocalCamera camera) {
        selectedCamera = camera;
        final IRegisterLocalCameraEventListener listener = cameraListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocalCameraSelected(camera);
                }
            });
        }
        return true;
    }

    public boolean selectLocalMicrophone(LocalMicrophone microphone) {
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_DEBUG, "Microphone " + (microphone == null ? "none" : microphone.getName()));
        return true;
    }

    public boolean selectLocalSpeaker(LocalSpeaker speaker) {
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_DEBUG, "Speaker " + (speaker == null ? "none" : speaker.getName()));
        return true;
    }

    public boolean selectDefaultMicrophone() {
        return selectLocalMicrophone(new LocalMicrophone("default", "Default microphone"));
    }

    public boolean selectDefaultSpeaker() {
        return selectLocalSpeaker(new LocalSpeaker("default", "Default speaker"));
    }

    public boolean setMode(ConnectorMode mode) {
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_DEBUG, "Mode " + mode);
        return true;
    }

    /**
     * Turns on debug logging; the debug port is not opened, as there is no client to serve.
     */
    public boolean enableDebug(int port, String logFilter) {
        debug = true;
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_INFO, "Debug enabled (port " + port + ")");
        return true;
    }

    public void disableDebug() {
        debug = false;
        log(LogRecord.LogLevel.VIDYO_LOGLEVEL_INFO, "Debug disabled");
    }

    private void findCameras() {
        CameraManager manager = context == null ? null : (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                Integer facing = null;
                try {
                    facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                } catch (RuntimeException e) {
                    // Characteristics are optional; the camera is still usable without them.
                }
                String side = facing == null ? "" : facing == CameraCharacteristics.LENS_FACING_FRONT ? " (front)" : " (back)";
                cameras.add(new LocalCamera(id, "Camera " + id + side));
            }
        } catch (Exception e) {
            log(LogRecord.LogLevel.VIDYO_LOGLEVEL_WARNING, "Cameras unavailable: " + e.getMessage());
        }
    }

    private LocalCamera defaultCamera() {
        for (LocalCamera camera : cameras) {
            if (camera.getName().endsWith("(front)")) {
                return camera;
            }
        }
        return cameras.isEmpty() ? null : cameras.get(0);
    }

    private List<NetworkInterface> findNetworkInterfaces() {
        List<NetworkInterface> result = new ArrayList<>();
        try {
            Enumeration<java.net.NetworkInterface> all = java.net.NetworkInterface.getNetworkInterfaces();
            for (java.net.NetworkInterface nic : all == null ? Collections.<java.net.NetworkInterface>emptyList()
                    : Collections.list(all)) {
                if (!nic.isUp() || nic.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    String name = nic.getName();
                    NetworkInterface.NetworkInterfaceType type = name.startsWith("wlan")
                            ? NetworkInterface.NetworkInterfaceType.VIDYO_NETWORKINTERFACETYPE_Wifi
                            : name.startsWith("rmnet") || name.startsWith("ccmni")
                            ? NetworkInterface.NetworkInterfaceType.VIDYO_NETWORKINTERFACETYPE_Cellular
                            : name.startsWith("eth")
                            ? NetworkInterface.NetworkInterfaceType.VIDYO_NETWORKINTERFACETYPE_Wired
                            : NetworkInterface.NetworkInterfaceType.VIDYO_NETWORKINTERFACETYPE_Unknown;
                    result.add(new NetworkInterface(name, address.getHostAddress(), type, address instanceof Inet4Address
                            ? NetworkInterface.NetworkInterfaceFamily.VIDYO_NETWORKINTERFACEFAMILY_IPV4
                            : NetworkInterface.NetworkInterfaceFamily.VIDYO_NETWORKINTERFACEFAMILY_IPV6));
                }
            }
        } catch (SocketException e) {
            log(LogRecord.LogLevel.VIDYO_LOGLEVEL_WARNING, "Network interfaces unavailable: " + e.getMessage());
        }
        return result;
    }

    private void log(LogRecord.LogLevel level, String message) {
        final IRegisterLogEventListener listener = logListener;
        LogRecord.LogLevel threshold = debug ? LogRecord.LogLevel.VIDYO_LOGLEVEL_DEBUG : logLevel;
        if (listener == null || level.ordinal() < threshold.ordinal()) {
            return;
        }
        final LogRecord record = new LogRecord(level, LOG_NAME, message, System.currentTimeMillis());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLog(record);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
