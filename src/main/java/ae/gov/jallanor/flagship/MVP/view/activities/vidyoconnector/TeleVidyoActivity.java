/*
 * Runs a guest video call in a full-screen screen: onCreate reads the portal, room key, display
 * name and extra data from the intent, builds a Vidyo Connector on the video frame and, once
 * camera and microphone permissions are settled, startVideoSizeListener places the video and
 * auto-connects two seconds later through toggleConnection. Connector callbacks (onSuccess,
 * onDisconnected, onFailure) all go through changeState, which sets connectorState and then
 * updates the status text, toggle, progress bar and call timer on the UI thread. Leaving by the
 * Leave or Back button goes through leaveCall, which may confirm first, disconnects, finishes and
 * can post a transaction event on EventBus. onStop releases devices, onRestart reselects them and
 * onDestroy tears the Connector down.
 */
package ae.gov.jallanor.flagship.MVP.view.activities.vidyoconnector;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.happiness.Transaction;
import ae.gov.jallanor.flagship.MVP.view.activities.BaseActivity;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vidyo.VidyoClient.Connector.Connector;
import com.vidyo.VidyoClient.Connector.ConnectorPkg;
import com.vidyo.VidyoClient.Device.Device;
import com.vidyo.VidyoClient.Device.LocalCamera;
import com.vidyo.VidyoClient.Endpoint.LogRecord;
import com.vidyo.VidyoClient.Endpoint.Participant;
import com.vidyo.VidyoClient.NetworkInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the Connector connect, log, network-interface and local-camera listener interfaces so
 * the Connector calls back into this object, and TapListener so taps on the video frame reach
 * onTap.
 */
public class TeleVidyoActivity extends BaseActivity implements
		View.OnClickListener,
		Connector.IConnect,
		Connector.IRegisterLogEventListener,
		Connector.IRegisterNetworkInterfaceEventListener,
		Connector.IRegisterLocalCameraEventListener,TapListener {

	// Names of required permissions for this application
	private static final String[] requiredPermissions = { Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO};	// View elements
	/**
	 * Frame the Connector renders into; it is also the tap source, and its laid-out width and
	 * height are passed to showViewAt.
	 */
	private VideoFrameLayout videoView;

	private ToggleButton connectToggle;
	private ToggleButton microphoneToggle;
	private ToggleButton cameraToggle;

	private ProgressBar progressBar;
	private LinearLayout controlsLayout;
	private RelativeLayout footerLayout;
	private TextView titleText , statusText , timerText;
	/**
	 * Last privacy choices from the camera and microphone toggles, kept so onRestart can reapply
	 * them after devices are reselected.
	 */
	private boolean cameraPrivacy;
	private boolean microphonePrivacy;
	private boolean debugEnabled;
	private boolean isVideoVisit;
	/**
	 * Created anew on each Connected state and cancelled on every end state and in onDestroy; a
	 * cancelled Timer cannot be rescheduled, which is why startCallTimer builds a new one.
	 */
	private Timer callTimer;
	/**
	 * Built once when the activity object is constructed, choosing English text when
	 * currentLanguage equals en and Arabic otherwise. Each of the seven VidyoConnectorState values
	 * has an entry, so the lookups in changeState never return null.
	 */
	private Map<VidyoConnectorState,String> stateMessages = new HashMap<VidyoConnectorState, String>() {{

		put(VidyoConnectorState.Connecting, FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?"Connecting...":"جاري الإتصال ...");
		put(VidyoConnectorState.Connected, FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?"Connected":"متصل");
		put(VidyoConnectorState.Disconnecting, FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?"Disconnecting...":"جار قطع الاتصال ...");
		put(VidyoConnectorState.Disconnected, FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?"Disconnected":"غير متصل");
		put(VidyoConnectorState.DisconnectedUnexpected, FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?"A technical problem has been detected . Please contact 800 555 (Example Health)":"توجد مشكلة تقنية . يرجى الاتصال على (Example Health)\u00a0800 555 ");
		put(VidyoConnectorState.Failure, FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?"A technical problem has been detected . Please contact 800 555 (Example Health)":"توجد مشكلة تقنية . يرجى الاتصال على (Example Health)\u00a0800 555 ");
		put(VidyoConnectorState.FailureInvalidResource, !FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?"توجد مشكلة تقنية . يرجى الاتصال على (Example Health)\u00a0800 555 ":"A technical problem has been detected . Please contact 800 555 (Example Health)");

	}};

	// Data elements related to Vidyo
	private Connector connector = null;
	private LocalCamera localCamera = null;
	/**
	 * Written only by changeState, and only while isActive is true.
	 */
	private VidyoConnectorState connectorState = VidyoConnectorState.Disconnected;
	private VidyoLogger logger = VidyoLogger.getInstance();

	// Indicates if the Connector needed to be to be reloaded (after leaving
	// the application, for example)
	private boolean needsReattach = true;

	private boolean shouldConnect = true;

	/**
	 * Defaults kept when the intent carries no extras; onCreate also resets each one to its
	 * default when its extra is missing.
	 */
	String portal = "";
	String roomKey = "";
	String displayName = " ";
	String encryptData = "";
	/**
	 * Count of seconds shown by the call timer; startCallTimer sets it to 0 before the first tick,
	 * so the initial value is never displayed. The timer thread increments it and the UI thread
	 * reads it.
	 */
	int elapsedSeconds = 1*60*5;
	/**
	 * Set false when leaving, after which changeState ignores every further state, so disconnect
	 * callbacks arriving while the screen finishes change no views and show no toast.
	 */
	private boolean isActive = true;
	/**
	 * Filled in by the global layout callback the first time it runs, so onDestroy can remove it;
	 * stays null if no layout pass happened.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
	/**
	 * Set on the first Connected state and never cleared; leaveCall posts the transaction event
	 * only when it is true.
	 */
	boolean wasConnected = false;
	// grabs all permissions as required for this application
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vidyo_connector);


		controlsLayout = (LinearLayout) findViewById(R.id.controls_layout);
		footerLayout = findViewById(R.id.footer);
		titleText = findViewById(R.id.title_label);
		videoView = (VideoFrameLayout) findViewById(R.id.videoView);
		// Routes taps on the video frame to onTap, which shows or hides the controls during a
		// call.
		videoView.setTapListener(this);
		statusText = (TextView) findViewById(R.id.status_label);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		timerText = findViewById(R.id.timer_label);

		connectToggle = (ToggleButton) findViewById(R.id.connect_toggle);
		connectToggle.setOnClickListener(this);
		microphoneToggle = (ToggleButton) findViewById(R.id.microphone_toggle);
		microphoneToggle.setOnClickListener(this);
		cameraToggle = (ToggleButton) findViewById(R.id.camera_toggle);
		cameraToggle.setOnClickListener(this);

		findViewById(R.id.camera_cycle_button).setOnClickListener(this);
		findViewById(R.id.debug_button).setOnClickListener(this);
		findViewById(R.id.leave_button).setOnClickListener(this);

		// Set the application context in the ConnectorPkg
		ConnectorPkg.setApplicationUIContext(this);

		// Extras are optional; without them the four strings keep their field defaults and
		// isVideoVisit stays false.
		if (getIntent().getExtras() != null) {
			portal = getIntent().getExtras().getString("INTENT_EXTRA_PORTAL");
			roomKey = getIntent().getExtras().getString("INTENT_EXTRA_ROOM_KEY");
			displayName = getIntent().getExtras().getString("INTENT_EXTRA_DISPLAY");
			encryptData = getIntent().getExtras().getString("INTENT_EXTRA_ENCRYPT_DATA");
			isVideoVisit = getIntent().getExtras().getBoolean("INTENT_EXTRA_IS_VIDEO_VISIT");
		}
		// getString gives null for a missing key, so each value is put back to its default; for
		// example a missing display name becomes a single space.
		if (portal == null) {
			portal="";
		}
		if (roomKey == null) {
			roomKey="";
		}
		if (encryptData == null) {
			encryptData="";
		}
		if (displayName == null) {
			displayName=" ";
		}

		// Video visits get a different title; isVideoVisit also stops leaveCall from posting the
		// transaction event.
		if (isVideoVisit){
			titleText.setText(getString(R.string.consultaion));
		}

		// Initialize the ConnectorPkg
		if (!ConnectorPkg.initialize()) {
			// Leaves connector null, so onClick logs and ignores every button, toggleConnection
			// does nothing and no auto-connect is scheduled.
			return;
		}


		// Construct the Connector
		try {
			logger.log("Constructing Connector");
			// The same log filter string is passed again to registerLogEventListener below.
			connector = new Connector(
					videoView,
					Connector.ConnectorViewStyle.VIDYO_CONNECTORVIEWSTYLE_Default,
					7,
					"info@VidyoClient info@VidyoConnector warning",
					"",
					0L);
			
			// Each listener registration failure is only logged; construction continues with the
			// remaining steps.
			if (!connector.registerLocalCameraEventListener(this)) {
				logger.log("registerLocalCameraEventListener failed");
			}
			
			if (!connector.registerNetworkInterfaceEventListener(this)) {
				logger.log("registerNetworkInterfaceEventListener failed");
			}
			
			if (!connector.registerLogEventListener(this,
					"info@VidyoClient info@VidyoConnector warning")) {
				logger.log("registerLogEventListener failed");
			}
			// Automatically start the video when the video size changes, i.e.
			// upon a successful connection
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
			{
				// Runs only on API 23 and above, where camera and microphone access must be
				// granted at run time; collects each permission not yet granted.
				List<String> missing = new ArrayList<String>();
				for (String permission : requiredPermissions) {
					if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
						missing.add(permission);
				}
				// With permissions missing, the video listener waits for the user: the positive
				// button requests them and onRequestPermissionsResult starts the listener, while
				// the negative button only dismisses, so no view placement or auto-connect
				// happens.
				if (missing.size() > 0)
				{
					final List<String> thisMissing = missing;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.permission_request_title);
					builder.setMessage(getString(R.string.permission_request_description));
					builder.setPositiveButton(getString(R.string.permission_request_request), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The request code passed here must match the one checked in
							// onRequestPermissionsResult, or the listener is never started.
							ActivityCompat.requestPermissions(TeleVidyoActivity.this,
									thisMissing.toArray(new String[0]), 1988);
							// note processing the result is in the onRequestPermissionsResult callback
						}
					});
					builder.setNegativeButton(getString(R.string.permission_request_ignore), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
				else // have all the permissions already
					startVideoSizeListener();
			}
			else // device does not require runtime permissions
			{
				// Below API 23 permissions come from the manifest, so the listener starts at once.
				startVideoSizeListener();
			}
			
			// All four handlers are empty, so participant joins, leaves and speaker changes have
			// no effect on this screen.
			connector.registerParticipantEventListener(new Connector.IRegisterParticipantEventListener() {

				@Override
				public void onDynamicParticipantChanged(ArrayList<Participant> participants) {

				}

				@Override
				public void onLoudestParticipantChanged(Participant participant, boolean audioOnly) {

				}

				@Override
				public void onParticipantJoined(Participant participant) {

				}

				@Override
				public void onParticipantLeft(Participant participant) {

				}

			});

			// Builds the advanced options JSON by string concatenation, with encryptData as the
			// extData value; it is an empty string when the extra was absent.
			connector.setAdvancedOptions("{\"requireInstallLicensing\":false, \"extDataType\": 1," +
					" \"extData\": \""+encryptData+"\"}");
			

		} catch (Exception e) {
			// Any exception here is only logged; connector keeps whatever was assigned before the
			// exception.
			logger.log("Connector Construction failed");
			logger.log(e.getMessage());
		}

	}
	/**
	 * Can be called from Connector callback threads. The field is set at once, but the posted
	 * runnable reads connectorState when it runs, not the state argument, so two quickly queued
	 * changes both show the latest state.
	 */
	private void changeState(final VidyoConnectorState state) {
		if (!isActive)
			return;
		
		logger.log("changeState: "+state.toString());
		connectorState = state;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				statusText.setText(stateMessages.get(connectorState));

				Toast.makeText(TeleVidyoActivity.this, stateMessages.get(connectorState),
						Toast.LENGTH_SHORT).show();

				switch (connectorState) {
					case Connecting:
						connectToggle.setChecked(true);
						progressBar.setVisibility(View.VISIBLE);
						break;
					case Connected:
						connectToggle.setChecked(true);
						progressBar.setVisibility(View.INVISIBLE);
						// Each entry into Connected starts a fresh timer from 0 and keeps the
						// screen on for the call.
						startCallTimer();
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						wasConnected = true;
						break;
					case Disconnecting:
						connectToggle.setChecked(true);
						break;
					case Disconnected:
					case DisconnectedUnexpected:
					case Failure:
					case FailureInvalidResource:
						// Every end state checks the toggle off and shows the controls and footer
						// again, since onTap may have hidden them during the call.
						connectToggle.setChecked(false);
						controlsLayout.setVisibility(View.VISIBLE);
						footerLayout.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						stopCallTimer();
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						// For any end state other than a clean Disconnected, the status text is
						// replaced by R.string.no, while the toast above still shows the mapped
						// message.
						if (connectorState != VidyoConnectorState.Disconnected) {
							statusText.setText(R.string.no);
						}
						break;
					default:
						break;
				}
			}

		});
	}
	/**
	 * The null check lets this run before the first Connected; the field keeps the cancelled timer
	 * until startCallTimer replaces it.
	 */
	private void stopCallTimer() {
		timerText.setVisibility(View.GONE);
		if(callTimer!=null)
			callTimer.cancel();
	}
	private void startCallTimer() {
		timerText.setVisibility(View.VISIBLE);
		elapsedSeconds = 0;
		callTimer = new Timer();
		// First tick after 1000 ms, then every 1000 ms; the text reads 0:00 until then, and after
		// 65 ticks formatMinutes receives 65.
		callTimer.schedule(new CallTimerTask(), 1000, 1000);
		timerText.setText("0:00");
	}
	/**
	 * Runs on the Timer's own background thread, so it increments the counter there and posts the
	 * text update to the UI thread.
	 */
	class CallTimerTask extends TimerTask {
		@Override
		public void run() {
			elapsedSeconds ++;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					timerText.setText(Utils.DateUtils.formatMinutes(elapsedSeconds));
				}
			});

		}
	}
	// register for video size changes (receive associated callbacks) and start
	// listening
	private void startVideoSizeListener() {
		logger.log("startVideoViewSizeListener");
		
		// If the observer is no longer alive nothing is registered and no auto-connect is
		// scheduled, as the else branch logs.
		ViewTreeObserver vto = videoView.getViewTreeObserver();
		if (vto.isAlive())
		{
			// Fires on every global layout pass, such as a rotation, and calls showViewAt each
			// time so the video fills the current view size; it stays registered until onDestroy.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					logger.log("showViewAt: width = "+videoView.getWidth() +", height = "+videoView.getHeight());
					connector.showViewAt(videoView, 0, 0, videoView.getWidth(), videoView.getHeight());
					// remember the listener so we can remove it when the view is destroyed
					layoutListener = this;
				}
			});

			try{
				// Auto-connect after 2000 ms: checking the toggle first makes toggleConnection
				// take the connect branch. Exceptions inside are swallowed, so a failure here
				// simply leaves the call unconnected.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try{
									controlsLayout.setVisibility(View.VISIBLE);
									connectToggle.setChecked(true);
									toggleConnection();
								}catch (Exception e){}
							}
						});

					}
				}, 2000);

			}catch (Exception e){}
		}
		else
			logger.log("ERROR in startVideoViewSizeListener! Video will not be rendered.");
	}
	
	/**
	 * Uses the room key as the transaction ID; the other fields are fixed values apart from the
	 * localized service description.
	 */
	public Transaction createTransaction() {
		Transaction transaction = new Transaction();
		transaction.setTransactionID(roomKey);
		transaction.setGessEnabled("true");
		transaction.setServiceCode("4016");
		transaction.setServiceDescription(getString(R.string.call_doctor));
		transaction.setChannel("SMARTAPP");
		return transaction;
	}
	// called when the Leave button is pressed
	// asks for confirmation while a call is active, then closes the screen
	public void leaveCall() {
		// Asks for confirmation only while a call is Connected or Connecting; in any other state
		// the screen closes at once.
		if (connectorState == VidyoConnectorState.Connected || connectorState == VidyoConnectorState.Connecting){

            // The first listener only dismisses the dialog; the second, passed after the exit
            // label, ends the call.
            showDialogWithTwoButtons(2,getString(R.string.are_you_sure),null,getString(R.string.ok),getString(R.string.cancl),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    }, getString(R.string.exit),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            try{
                                // isActive is cleared before disconnect so the resulting
                                // Disconnected callback leaves the views and toast alone.
                                isActive=false;
                                connector.disconnect();
                            }catch (Exception e){}
                            // finish waits 500 ms after the disconnect request; the event is
                            // posted after finish, which does not stop the rest of the runnable.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                            if (wasConnected && !isVideoVisit) {
                                                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_HAPPINESS_DFEC_CALL_SUCCESS, createTransaction()));
                                            }
                                        }
                                    });

                                }
                            }, 500);

                        }
                    });
        }else {
            isActive=false;
            finish();
            if (wasConnected && !isVideoVisit) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_HAPPINESS_DFEC_CALL_SUCCESS, createTransaction()));
            }
        }


	}
	
	// called when the Connect button is pressed
	// initiates a connection request with the provided Portal, Room, and
	// Display Name
	public void toggleConnection() {
		// The toggle's checked state picks the direction: ToggleButton flips its state before
		// onClick runs, and the auto-connect sets it checked before calling here.
		if (connector != null) {
			if (connectToggle.isChecked()) {
				changeState(VidyoConnectorState.Connecting);
			
				// A false return means the request could not start; otherwise the outcome arrives
				// later through onSuccess, onFailure or onDisconnected.
				if (!connector.connectToRoomAsGuest(portal, displayName,
						roomKey, "", this)) {
					changeState(VidyoConnectorState.Failure);
				}

				// Logs true unless the immediate failure above already moved the state to Failure.
				logger.log("VidyoConnectorConnect status = " + (connectorState == VidyoConnectorState.Connecting));
			} else {
				changeState(VidyoConnectorState.Disconnecting);
				connector.disconnect();
			}
		}

	}
	
	@Override
	public void onTap() {
		// Taps do nothing outside a Connected call; controls and footer are switched together,
		// based on the controls' current visibility.
		if (connectorState == VidyoConnectorState.Connected) {
			if (controlsLayout.getVisibility() == View.VISIBLE) {
				controlsLayout.setVisibility(View.INVISIBLE);
				footerLayout.setVisibility(View.INVISIBLE);
			} else {
				controlsLayout.setVisibility(View.VISIBLE);
				footerLayout.setVisibility(View.VISIBLE);
			}
		}
	}


	
	// called when the Back button is pressed; disconnects from room
	@Override
	public void onBackPressed() {
		leaveCall();
	}

	// controls handler; called when any button is tapped
	@Override
	public void onClick(View view) {
		// While the Connector is null every button, including Leave, is ignored and only logged.
		if (connector != null) {
			switch (view.getId()) {
			case R.id.connect_toggle:
				
				toggleConnection();
				break;
			case R.id.microphone_toggle:
				// The flag is saved as well as applied so onRestart can restore it after devices
				// are reselected.
				microphonePrivacy = microphoneToggle.isChecked();
				connector.setMicrophonePrivacy(microphonePrivacy);
				break;
			case R.id.camera_toggle:
				cameraPrivacy = cameraToggle.isChecked();
				connector.setCameraPrivacy(cameraPrivacy);
				break;
			case R.id.camera_cycle_button:
				connector.cycleCamera();
				break;
			case R.id.debug_button:
				// Each press flips debugging between enabled and disabled.
				debugEnabled = !debugEnabled;
				if (debugEnabled) {
					connector.enableDebug(7776, "warning info@VidyoClient info@VidyoConnector");
				} else {
					connector.disableDebug();
				}
				break;
			case R.id.leave_button:
				leaveCall();
				break;

			default:
				logger.log("onClick: Unexpected click event, id=" + view.getId() );
				
				break;
			}
		} else {
			logger.log("ERROR: not processing click event because Connector is null.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		logger.log("onConfigurationChanged");
		
		// Just let the system handle it; the video size will change
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		logger.log("onDestroy");
		
		super.onDestroy();

		// Disconnects, releases devices, unregisters each listener and disables the Connector in
		// that order; an exception skips the remaining steps of this block and is swallowed.
		try{
			localCamera = null;
			if (connector != null){
				connector.disconnect();
				connector.selectLocalCamera(null);
				connector.selectLocalMicrophone(null);
				connector.selectLocalSpeaker(null);
				connector.unregisterParticipantEventListener();
				connector.unregisterLocalCameraEventListener();
				connector.unregisterNetworkInterfaceEventListener();
				connector.unregisterLogEventListener();
				connector.disable();
			}

			connector = null;
		}catch (Exception e){}
		
		// Clears the UI context set in onCreate.
		ConnectorPkg.setApplicationUIContext(null);
		if (layoutListener!= null)
			videoView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		
		// Cancels a timer still running if the screen is destroyed mid-call.
		try{
			if(callTimer!=null)
				callTimer.cancel();
			callTimer=null;

		}catch (Exception e){}
	}

	@Override
	public void onDisconnected(Connector.ConnectorDisconnectReason reason) {
		// Only the normal disconnect reason counts as Disconnected; any other reason becomes
		// DisconnectedUnexpected and shows the technical-problem message.
		if (reason == Connector.ConnectorDisconnectReason.VIDYO_CONNECTORDISCONNECTREASON_Disconnected) {
			logger.log("onDisconnected: successfully disconnected, reason = "+reason.toString());
			changeState(VidyoConnectorState.Disconnected);
		} else {
			logger.log("onDisconnected: unexpected disconnection, reason = "+reason.toString());
			changeState(VidyoConnectorState.DisconnectedUnexpected);
		}
	}

	@Override
	public void onFailure(Connector.ConnectorFailReason reason) {
		logger.log("onFailure: connection attempt failed, reason = "+reason.toString());
		// A failed connection attempt shows the same end-state UI as an unexpected disconnect.
		changeState(VidyoConnectorState.Failure);

	}

	@Override
	public void onLocalCameraAdded(LocalCamera localCamera) {
		logger.log("onLocalCameraAdded: "+localCamera.getName());
		
	}

	@Override
	public void onLocalCameraRemoved(LocalCamera localCamera) {
		logger.log("onLocalCameraRemoved: "+localCamera.getName());
	}

	@Override
	public void onLocalCameraSelected(LocalCamera localCamera) {
		logger.log("onLocalCameraSelected: "+(localCamera == null ? "none" : localCamera.getName()));
		// Only a non-null camera is stored, so after onStop selects no camera the field still
		// holds the last real one for onRestart to reselect.
		if (localCamera != null) {
			this.localCamera = localCamera;
		}
		
	}

	@Override
	public void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state) {
		logger.log("onLocalCameraStateUpdated: name="+localCamera.getName()+ " state="+state);
	}

	/**
	 * Log records from the Connector are received but ignored.
	 */
	@Override
	public void onLog(LogRecord record) {
		
	}

	@Override
	public void onNetworkInterfaceAdded(NetworkInterface networkInterface) {
		logger.log("onNetworkInterfaceAdded: name="+networkInterface.getName()+ " address="+networkInterface.getAddress()+
				" type="+networkInterface.getType()+ " family="+networkInterface.getFamily());
		
	}

	@Override
	public void onNetworkInterfaceRemoved(NetworkInterface networkInterface) {
		logger.log("onNetworkInterfaceRemoved: name="+networkInterface.getName()+ " address="+networkInterface.getAddress()+
				" type="+networkInterface.getType()+ " family="+networkInterface.getFamily());
		
	}

	@Override
	public void onNetworkInterfaceSelected(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceTransportType transportType) {
		logger.log("onNetworkInterfaceSelected: name="+networkInterface.getName()+ " address="+networkInterface.getAddress()+
				" type="+networkInterface.getType()+ " family="+networkInterface.getFamily());
		
	}

	@Override
	public void onNetworkInterfaceStateUpdated(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceState state) {
		logger.log("onNetworkInterfaceStateUpdated: name="+networkInterface.getName()+ " address="+networkInterface.getAddress()+
				" type="+networkInterface.getType()+ " family="+networkInterface.getFamily() + " state="+state);
		
	}

	@Override
	protected void onPause() {
		logger.log("onPause");
		
		super.onPause();
	}

	@Override
	// The callback from the permissions request we make in onCreate
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		logger.log("onRequestPermissionsResult: number of requested permissions = "+permissions.length);
		// Starts the video listener whether or not each permission was granted; grantResults is
		// read at the same index as permissions.
		if (requestCode == 1988)
		{
			// video starts whether or not the permissions were granted
			for (int i=0; i<permissions.length; i++) {
				logger.log("permission: "+permissions[i] +" "+grantResults[i]);
			}
			startVideoSizeListener();
		}
		else
			logger.log("ERROR! Unexpected permission requested. Video will not be rendered.");
	}

	@Override
	protected void onRestart() {
		logger.log("onRestart");
		super.onRestart();
		// Always returns the Connector to foreground mode; devices are reselected only when onStop
		// released them, which set needsReattach to false.
		if (connector != null) {
			// Change mode to Foreground
			connector.setMode(Connector.ConnectorMode.VIDYO_CONNECTORMODE_Foreground);
			if (!needsReattach) {
				// Reset so a later restart skips reselection unless onStop releases the devices
				// again.
				needsReattach = true;

				connector.selectLocalCamera(localCamera);
				connector.selectDefaultMicrophone();
				connector.selectDefaultSpeaker();
				connector.setCameraPrivacy(cameraPrivacy);
				connector.setMicrophonePrivacy(microphonePrivacy);
			}

		}
	}

	@Override
	protected void onResume() {
		logger.log("onResume");
		
		super.onResume();
	}


	@Override
	protected void onStart() {
		logger.log("onStart");
		super.onStart();
		// Leaves connectorState unchanged; connecting is started by the delayed task in
		// startVideoSizeListener.
		if (shouldConnect) {
			if (connectorState != VidyoConnectorState.Connected) {
				VidyoConnectorState state = VidyoConnectorState.Connecting;
			}

		}

	}

	@Override
	protected void onStop() {
		logger.log("onStop");
		
		super.onStop();
		if (connector != null) {
			// Devices are released only when no call is active or starting, so an ongoing call
			// keeps its camera, microphone and speaker while in the background.
			if (connectorState != VidyoConnectorState.Connected && connectorState !=VidyoConnectorState.Connecting ) {
				connector.selectLocalCamera(null);
				connector.selectLocalMicrophone(null);
				connector.selectLocalSpeaker(null);
				needsReattach = false;
			}

			// Change mode to Background
			connector.setMode(Connector.ConnectorMode.VIDYO_CONNECTORMODE_Background);
		}
	}

	@Override
	public void onSuccess() {
		logger.log("onSuccess: successfully connected.");
		// Moves to Connected, which starts the call timer and sets wasConnected.
		changeState(VidyoConnectorState.Connected);


	}

	/**
	 * Each value has a message in stateMessages; changeState treats the last four as end states.
	 */
	enum VidyoConnectorState {
		Connecting, Connected, Disconnecting, 
		Disconnected, DisconnectedUnexpected, Failure, FailureInvalidResource
	}
}
