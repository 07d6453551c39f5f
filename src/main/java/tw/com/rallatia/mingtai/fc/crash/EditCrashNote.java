/*
 * Edits one crash record passed in the intent's "data" extra. The form shows the record's saved
 * fields, photos and voice clip, and lets the user set the opposite party's phone and plate, pick
 * a crash type, fill four photo slots from the camera or gallery, and record up to about 30
 * seconds of audio. The user can then keep the note locally or send it. Photo choices leave
 * through the camera or gallery screen and come back in onRestart, with pendingSource and
 * currentSlot as shared state. Storage and microphone permissions are requested through the parent
 * tab activity and answered in onPermissionResult. Sending saves the row first, posts an MT202
 * request in SendTask and, on a successful reply, saves again marked as uploaded.
 */
package tw.com.rallatia.mingtai.fc.crash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CrashDao;
import tw.com.rallatia.mingtai.a.CrashRecord;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.fc.crash.photo.BitmapLoader;
import tw.com.rallatia.mingtai.fc.crash.photo.CameraHelper;
import tw.com.rallatia.mingtai.fc.crash.photo.GalleryState;
import tw.com.rallatia.mingtai.fc.crash.photo.PhotoUtils;
import tw.com.rallatia.mingtai.fc.crash.photo.PreviewDialog;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.ExceptionLogger;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.util.VoiceRecorder;
import tw.com.rallatia.mingtai.view.AlertDialogs;
import tw.com.rallatia.mingtai.view.ChoiceDialogs;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT202;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT202RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT202Service_MT202RsType;

public class EditCrashNote extends RootChildActivity implements TabParent.PermissionListener {

	private CrashRecord crashNote;

	private TextView occurTimeView;
	private TextView editTimeView;
	private EditText oppositePhoneEdit;
	private EditText oppositeCarNoEdit;
	private EditText crashTypeEdit;

	private ImageView recordButton;
	private ImageView listenButton;

	private VoiceRecorder audioRecorder;
	private TextView recordSecondView;
	// The recording's length; the label also shows the playback time.
	private String recordLength;
	private CountDownTimer recordTimer;
	private boolean recording = false;
	private boolean playing = false;
	/**
	 * False only while a clip is playing. Both toggleRecording and onPermissionResult refuse to
	 * start or stop recording while it is false.
	 */
	private boolean readyToRecord = true;
	/**
	 * True once a clip exists, either loaded from the record in initViews or set by stopRecording.
	 * The listen button does nothing while it is false.
	 */
	private boolean hasRecording = false;

	private MediaPlayer mediaPlayer;
	private CountDownTimer playTimer;

	private DatabaseHelper dbHelper;

	// 照片Enum
	private enum PhotoSource {
		/**
		 * Each label is both shown in the source dialog and compared to find which option was
		 * tapped, so the labels must differ from one another.
		 */
		TakePhoto("拍照"), SelectPhoto("選擇照片"), Preview("預覽");

		public final String label;

		private PhotoSource(String label) {
			this.label = label;
		}
	}

	private enum PhotoSlot {
		Photo1(R.id.takePhoto1Image, R.drawable.im_crash_photo_scene),
		Photo2(R.id.takePhoto2Image, R.drawable.im_crash_photo_part),
		Photo3(R.id.takePhoto3Image, R.drawable.im_crash_photo_crashpart),
		Photo4(R.id.takePhoto4Image, R.drawable.im_crash_photo_opposite_crashpart);

		final int imageViewId;
		final int placeholderResId;
		/**
		 * The chosen Uri lives on the enum constant rather than on the activity, so every instance
		 * of this screen in the process shares it. showSavedPhotos resets all four slots from the
		 * record on each create.
		 */
		Uri photoUri;

		private PhotoSlot(int imageViewId, int placeholderResId) {
			this.imageViewId = imageViewId;
			this.placeholderResId = placeholderResId;
		}
	}

	/**
	 * Set when a source option is chosen. onRestart reads it to decide whether to take the
	 * camera's Uri or the gallery's.
	 */
	private PhotoSource pendingSource;
	/**
	 * The slot whose button was tapped last. onRestart and the preview both act on it, so it must
	 * be set before pickPhoto runs.
	 */
	private PhotoSlot currentSlot;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// While recording, every control on this listener only shows a warning. The record
			// button has its own listener, so it can still stop the recording.
			if (recording) {
				showMessage(getString(R.string.crash_note_is_recording));

			} else {
				switch (view.getId()) {

				case R.id.btn_listen:
					if (hasRecording) {
						if (!playing) {
							startPlayback();
						} else {
							stopPlayback();
						}
					}
					break;

				case R.id.takePhoto1:
					currentSlot = PhotoSlot.Photo1;
					pickPhoto();
					break;

				case R.id.takePhoto2:
					currentSlot = PhotoSlot.Photo2;
					pickPhoto();
					break;

				case R.id.takePhoto3:
					currentSlot = PhotoSlot.Photo3;
					pickPhoto();
					break;

				case R.id.takePhoto4:
					currentSlot = PhotoSlot.Photo4;
					pickPhoto();
					break;

				// Mode 2 saves with isupload "N" and closes the screen.
				case R.id.btn_reserve:
					saveNote(2);
					break;

				case R.id.btn_sent:
					try {
						validateAndSend();
					} catch (IOException e) {
						ExceptionLogger.logException(e);
					}
					break;

				default:
					break;
				}
			}
		}
	};

	private String readText(TextView view) {
		return view.getText().toString();
	}

	/**
	 * 儲存資料
	 */
	private void saveNote(int mode) {

		// 是否上傳
		String isUpload;
		// 上傳
		switch (mode) {
			// Only mode 1, used after the server confirms a send, marks the row uploaded with "Y".
			// Modes 0 and 2 store "N".
			case 1:
				isUpload = "Y";
				break;

			default:
				isUpload = "N";
				break;
		}

		// 儲存資料
		try {
			// A failed save is only logged, so the navigation below still happens.
			this.saveToDb(isUpload);
		} catch (IOException e) {
			Debuk.WriteLine(String.valueOf(e));
		}

		// Mode 1 clears CrashNote.showEmptyHint and pops the tab back to its first screen. Mode 2
		// finishes this activity. Mode 0, the save done before sending, leaves the screen open so
		// the send can run.
		switch (mode) {
			case 1:
				CrashNote.showEmptyHint = false;
				TabNavigator.popCurrentTabToFirst();
				break;
			case 2:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 顯示照片
	 */
	private void showPhoto(int viewId, Uri uri) {

		ImageView photoView = (ImageView) findViewById(viewId);
		photoView.setImageBitmap(BitmapLoader.loadFromUri(photoView.getWidth(), photoView.getHeight(), uri));

	}

	/**
	 * 儲存至資料庫
	 */
	private void saveToDb(String isUpload) throws IOException {

		// Each photo is stored as the path of its slot's Uri, or null when the slot is empty, and
		// the audio as the recorder's current bytes. The row to update is chosen by the record's
		// id.
		ContentValues cv = new ContentValues();

		cv.put("edittime", readText(editTimeView));
		cv.put("opposite_phone", readText(oppositePhoneEdit));
		cv.put("opposite_carno", readText(oppositeCarNoEdit));
		cv.put("crashtype", readText(crashTypeEdit));
		cv.put("photo1", (PhotoSlot.Photo1.photoUri != null) ? PhotoSlot.Photo1.photoUri.getPath() : null);
		cv.put("photo2", (PhotoSlot.Photo2.photoUri != null) ? PhotoSlot.Photo2.photoUri.getPath() : null);
		cv.put("photo3", (PhotoSlot.Photo3.photoUri != null) ? PhotoSlot.Photo3.photoUri.getPath() : null);
		cv.put("photo4", (PhotoSlot.Photo4.photoUri != null) ? PhotoSlot.Photo4.photoUri.getPath() : null);
		cv.put("soundrecord", audioRecorder.readBytes());
		cv.put("isupload", isUpload);
		// recordLength is the label text captured at the last stop, for example "00:12". If
		// nothing new was recorded, it is the stored value loaded in initViews.
		cv.put("soundrecord_sec", recordLength);
		Debuk.WriteLine("SOUNDRECORD_SEC : ", recordLength);

		CrashDao.update(dbHelper.getWritableDatabase(), cv, new String[] { crashNote.getId() });
	}

	/**
	 * 顯示已存在資料
	 */
	private void showSavedPhotos(CrashRecord record) {

		// Each slot is either set from the stored path and drawn, or cleared to null. A Uri left
		// on the shared enum by an earlier screen therefore never carries over.
		if (record.getPhoto1() != null) {
			PhotoSlot.Photo1.photoUri = Uri.parse(record.getPhoto1());
			showPhotoSlot(PhotoSlot.Photo1);
		} else {
			PhotoSlot.Photo1.photoUri = null;
		}

		if (record.getPhoto2() != null) {
			PhotoSlot.Photo2.photoUri = Uri.parse(record.getPhoto2());
			showPhotoSlot(PhotoSlot.Photo2);
		} else {
			PhotoSlot.Photo2.photoUri = null;
		}

		if (record.getPhoto3() != null) {
			PhotoSlot.Photo3.photoUri = Uri.parse(record.getPhoto3());
			showPhotoSlot(PhotoSlot.Photo3);
		} else {
			PhotoSlot.Photo3.photoUri = null;
		}

		if (record.getPhoto4() != null) {
			PhotoSlot.Photo4.photoUri = Uri.parse(record.getPhoto4());
			showPhotoSlot(PhotoSlot.Photo4);
		} else {
			PhotoSlot.Photo4.photoUri = null;
		}
	}
	
	/**
	 * 顯示儲存的照片
	 */
	private void showPhotoSlot(PhotoSlot slot) {
		showPhoto(slot.imageViewId, slot.photoUri);
	}

	/**
	 * 壓縮照片
	 */
	private byte[] compressPhoto(Uri uri) {

		byte[] photoBytes = null;

		if (uri != null) {
			// The bitmap is loaded at 800 by 600 and compressed to JPEG bytes with 75 passed in.
			// Once its bytes are taken, it is recycled so its memory can be freed before the next
			// photo loads.
			Bitmap bmp = BitmapLoader.loadFromUri(800, 600, uri);
			photoBytes = PhotoUtils.compressToJpeg(bmp, 75);
			bmp.recycle();
			bmp = null;
			System.gc();
		}

		return photoBytes;
	}

	/**
	 * 壓縮照片 (Base64)
	 */
	private String encodePhotoBase64(Uri uri) {

		// An empty slot yields "" rather than null, so the request body gets a string for each
		// image.
		String encoded = "";

		if(uri != null) {			
			byte[] photoBytes = compressPhoto(uri);
			encoded = PhotoUtils.encodeBase64(photoBytes);
		}

		return encoded;
	}

	private final void showMessage(String message) {
		ErrorDialogs.showError(EditCrashNote.this, message).show();
	}

	private void bindPhotoClicks() {
		findViewById(R.id.takePhoto1).setOnClickListener(this.clickListener);
		findViewById(R.id.takePhoto2).setOnClickListener(this.clickListener);
		findViewById(R.id.takePhoto3).setOnClickListener(this.clickListener);
		findViewById(R.id.takePhoto4).setOnClickListener(this.clickListener);
	}

	private void setupToolbar() {
		NavBarHelper.setCenterText(this, getString(R.string.crash_note));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
	}

	private void initViews() {
		//初始化錄音機
		audioRecorder = new VoiceRecorder("/mingtai/temp");
		
		// historical record
		dbHelper = new DatabaseHelper(this);

		// Each field is filled from the record passed in. The edit time is set to now rather than
		// taken from the record, so every save or send stamps the current moment.
		oppositePhoneEdit = (EditText) findViewById(R.id.txt_crash_note_opposite_phone);
		oppositePhoneEdit.setText(crashNote.getOppositePhone());
		oppositeCarNoEdit = (EditText) findViewById(R.id.txt_crash_note_opposite_carno);
		oppositeCarNoEdit.setText(crashNote.getOppositeCarno());
		occurTimeView = (TextView) findViewById(R.id.txt_crash_note_occurtime);
		occurTimeView.setText(crashNote.getOccurTime());
		editTimeView = (TextView) findViewById(R.id.txt_crash_note_edittime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		editTimeView.setText(sdf.format(new Date()));

		listenButton = (ImageView) findViewById(R.id.btn_listen);
		listenButton.setOnClickListener(this.clickListener);

		((ImageView) findViewById(R.id.btn_sent)).setOnClickListener(this.clickListener);
		((ImageView) findViewById(R.id.btn_reserve)).setOnClickListener(this.clickListener);

		crashTypeEdit = (EditText) findViewById(R.id.txt_crash_note_type);
		crashTypeEdit.setText(crashNote.getCrashType());
		// With no key listener and no touch focus, the type cannot be typed in directly. Taps open
		// showCrashTypeDialog, which is the only way to change the field.
		crashTypeEdit.setKeyListener(null);
		crashTypeEdit.setFocusableInTouchMode(false);
		crashTypeEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCrashTypeDialog();
			}
		});

		// Writing the stored clip into the recorder's file lets playback and readBytes use it as
		// if it had just been recorded.
		if (crashNote.getSoundRecord() != null) {
			try {
				audioRecorder.writeBytes(crashNote.getSoundRecord());
				hasRecording = true;
				playing = false;

			} catch (Exception ex) {
				Debuk.WriteLine(String.valueOf(ex));
			}
		}

		// 錄音時間
		recordSecondView = (TextView) findViewById(R.id.crash_note_record_second);

		if (crashNote != null) {
			if (crashNote.getSoundRecordSec() != null && !crashNote.getSoundRecordSec().equals("")) {
				recordSecondView.setText(crashNote.getSoundRecordSec());
			}
		}
		// Starting recordLength from the label keeps the stored length when the user saves without
		// recording again.
		recordLength = readText(recordSecondView);

		// 限制為 00:30，此為限制長度
		recordTimer = new CountDownTimer(31000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The timer runs 31000 ms, ticks each second, and the label counts up. At
				// millisUntilFinished 30999, 30999/1000 = 30 gives 30 - 30 + 1 = 1, shown as
				// "00:01"; at 1500 the label shows "00:30". onFinish then stops the recording.
				recordSecondView.setText("00:" + String.format("%1$02d", (30 - (millisUntilFinished / 1000) + 1)));
			}

			@Override
			public void onFinish() {
				stopRecording();
			}
		};

		// Playback uses the same 31-second count-up on the same label and calls stopPlayback when
		// it ends. The player's completion listener can end playback first.
		playTimer = new CountDownTimer(31000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				recordSecondView.setText("00:" + String.format("%1$02d", (30 - (millisUntilFinished / 1000) + 1)));
			}

			@Override
			public void onFinish() {
				stopPlayback();
			}
		};

		recordButton = (ImageView) findViewById(R.id.btn_recording);
		recordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleRecording();

			}
		});
	}

	private void showCrashTypeDialog() {
		final String[] crashTypes = getResources().getStringArray(R.array.crash_type_array);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(true);
		dialog.setTitle(getString(R.string.crash_note_choose_crash_type));
		dialog.setItems(crashTypes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 最後一項為自行輸入
				if (which == crashTypes.length - 1) {
					AlertDialog.Builder inputDialog = new AlertDialog.Builder(EditCrashNote.this);
					inputDialog.setCancelable(true);
					inputDialog.setTitle(R.string.crash_note_key_crash_type);

					final EditText text = new EditText(EditCrashNote.this);
					text.setInputType(InputType.TYPE_CLASS_TEXT);
					inputDialog.setView(text);

					inputDialog.setPositiveButton(getString(R.string.dialog_positive),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dialog, int which) {
									crashTypeEdit.setText(text.getText());
								}
							});
					inputDialog.setNegativeButton(getString(R.string.dialog_negative),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

					inputDialog.show();

				} else {
					crashTypeEdit.setText(crashTypes[which]);
				}

			}
		});

		dialog.show();
	}

	private void validateAndSend() throws IOException {

		String failInfo = "";

		// Each missing item appends its label followed by a separator character. The substring
		// below drops the final separator before the list replaces "@@". For example, with only
		// the phone and the audio missing, two labels are joined by one separator.
		if (oppositePhoneEdit.getText().length() == 0) {
			failInfo += "對方電話、";
		}
		if (oppositeCarNoEdit.getText().length() == 0) {
			failInfo += "對方車牌、";
		}
		if (crashTypeEdit.getText().length() == 0) {
			failInfo += "事故類型、";
		}
		if (audioRecorder.readBytes() == null) {
			failInfo += "音訊、";
		}

		// Missing items do not block sending: the alert's confirm button sends anyway, and with
		// nothing missing the send starts at once.
		if (failInfo.length() != 0) {
			// 未完成警示語句
			String msg = "您尚未完成@@\n是否直接送出";
			msg = msg.replace("@@", failInfo.substring(0, failInfo.length()-1));
			AlertDialogs.showAlert(this, msg, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendToServer();
				}
			}).show();
		} else {
			sendToServer();
		}
	}

	private void sendToServer() {
		try {
			// The row is saved first with isupload "N", so the edits are kept even if the request
			// fails. Only a success reply saves again with "Y".
			saveNote(0);

			MT202RqBody body = new MT202RqBody();
			body.setGUID(crashNote.getGuid());
			body.setAcdtType(crashTypeEdit.getText().toString());
			body.setOpPlateNo(oppositeCarNoEdit.getText().toString());
			body.setOpPhone(oppositePhoneEdit.getText().toString());

			String image1, image2, image3, image4;

			image1 = encodePhotoBase64(PhotoSlot.Photo1.photoUri);
			image2 = encodePhotoBase64(PhotoSlot.Photo2.photoUri);
			image3 = encodePhotoBase64(PhotoSlot.Photo3.photoUri);
			image4 = encodePhotoBase64(PhotoSlot.Photo4.photoUri);

			body.setImage1(image1);
			body.setImage2(image2);
			body.setImage3(image3);
			body.setImage4(image4);

			// Without a clip, the audio is sent as an empty string. The file extension is always
			// given as 3gp.
			body.setAudio(audioRecorder.readBytes() != null ? PhotoUtils.encodeBase64(audioRecorder.readBytes()) : "");
			body.setUpdateTime(editTimeView.getText().toString());
			body.setAudioFileExt("3gp");

			// The request runs off the UI thread in SendTask, so this method returns before any
			// reply.
			new SendTask(this, body).execute(new Void[0]);
		} catch (IOException e) {
			Debuk.WriteLine(String.valueOf(e));
		}
	}

	private class SendTask extends WebAsyncTask {

		private Activity activity;

		private MT202RqBody body;

		protected SendTask(Activity activity, MT202RqBody rqBody) {
			super(activity);
			this.activity = activity;
			body = rqBody;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// sendRequest catches every exception from MT202.send and returns null in that case.
			// onPostExecuteImp therefore receives either the reply or null.
			return sendRequest((Void[]) params);
		}

		@Override
		protected void onPostExecuteImp(Object result) {
			handleResponse((MT202Service_MT202RsType) result);
		}

		/**
		 * 取得WebService連線
		 */
		protected MT202Service_MT202RsType sendRequest(Void... params) {
			MT202Service_MT202RsType result = null;

			try {
				result = MT202.send(activity, body);
			} catch (Exception e) {
				Debuk.WriteLine(String.valueOf(e));
			}

			return result;
		}

		/**
		 * 檢查回傳結果
		 */
		protected void handleResponse(MT202Service_MT202RsType result) {
			CommonHeader header = result.getResponseHeader();
			// ResponseCheck judges the reply by its common header. On success, a dialog confirms
			// the send and its button runs saveNote(1); otherwise, the check result's own error
			// action runs.
			CheckResult checkResult = ResponseCheck.check(activity, header);
			if (checkResult.isSuccess()) {
				ErrorDialogs.showErrorAction(activity, getString(R.string.crash_note_success_msg),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								saveNote(1);
							}
						}).show();
			} else {
				checkResult.executeErrorAction();
			}
		}
	}

	private void startRecording() {
		try {
			// The flags are set before the recorder starts so a failure can undo them. If start
			// throws, recording goes back to false while hasRecording stays false, which leaves
			// the listen button inactive.
			recording = true;
			hasRecording = false;

			recordButton.setImageResource(R.drawable.im_bt_stop01);
			audioRecorder.start();
			recordTimer.start();

		} catch (IOException ex) {
			recording = false;
			Debuk.WriteLine(String.valueOf(ex));
		}
	}

	private void stopRecording() {
		try {
			// The label text at this moment, for example "00:12", becomes recordLength. If stop
			// throws, recording is set back to true, so the next toggle tries to stop again.
			recording = false;
			hasRecording = true;

			recordButton.setImageResource(R.drawable.im_bt_recording);
			audioRecorder.stop();
			recordTimer.cancel();
			recordLength = readText(recordSecondView);

		} catch (IOException ex) {
			recording = true;
			Debuk.WriteLine(String.valueOf(ex));
		}
	}

	private void startPlayback() {
		try {
			// readyToRecord goes false so the record button is ignored while playing.
			playing = true;
			// 準備錄音為否
			readyToRecord = false;

			listenButton.setImageResource(R.drawable.im_bt_stop02);

			// A new player is made on every playback, because stopPlayback releases the previous
			// one. It reads the recorder's file, so a clip loaded in initViews and a clip just
			// recorded play the same way.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(this.audioRecorder.getFilePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
			playTimer.start();

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer player) {
					stopPlayback();
				}

			});

		} catch (IOException ex) {
			playing = false;
			Debuk.WriteLine(String.valueOf(ex));
		}
	}

	private void stopPlayback() {
		playing = false;
		// 準備錄音為是
		readyToRecord = true;

		listenButton.setImageResource(R.drawable.im_bt_listen);
		// Reached from the listen button, the play timer's end, the player's completion and
		// onDestroy. The player is released here, and a fresh one is built on the next playback.
		mediaPlayer.stop();
		mediaPlayer.release();
		playTimer.cancel();
	}

	/**
	 * 開啟相機
	 */
	private void openCamera() {
		CameraHelper.startCamera(EditCrashNote.this);
	}

	/**
	 * 開啟相本
	 */
	private void openGallery() {
		GalleryState.startGallery(EditCrashNote.this);
	}

	/**
	 * 顯示照片選擇視窗
	 */
	private void showPhotoSourceDialog() {
		
		// With a camera, all three options are offered, including Preview even for an empty slot.
		// Without a camera, Preview is offered only when the slot already has a photo.
		String[] options;
		if (CameraHelper.isCameraAvailable(EditCrashNote.this)) {
			options = new String[] { PhotoSource.TakePhoto.label, PhotoSource.SelectPhoto.label, PhotoSource.Preview.label };
		
		} else {
			if(currentSlot.photoUri != null)
				options = new String[] { PhotoSource.SelectPhoto.label, PhotoSource.Preview.label };
			else options = new String[] { PhotoSource.SelectPhoto.label };
		}

		final String[] choices = options;
		ChoiceDialogs.showChoice(EditCrashNote.this, options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The option is matched by its label rather than by its index, because the list
				// changes with camera availability and with the slot's photo.
				String selection = choices[which];

				if (selection.equals(PhotoSource.TakePhoto.label)) {

					// pendingSource tells onRestart which helper to read once the camera or
					// gallery screen closes and this activity comes back.
					pendingSource = PhotoSource.TakePhoto;
					openCamera();

				} else if (selection.equals(PhotoSource.SelectPhoto.label)) {

					pendingSource = PhotoSource.SelectPhoto;
					openGallery();

				} else if (selection.equals(PhotoSource.Preview.label)) {

					pendingSource = PhotoSource.Preview;
					showPreview();
				}

				dialog.dismiss();
			}

		}, false).show();
	}

	private void showPreview(){
		
		PreviewDialog preview = new PreviewDialog(this);
		// The preview gets both the slot's placeholder image and its Uri, which is null for an
		// empty slot.
		preview.setSourceId(currentSlot.placeholderResId);
		preview.setImageUri(currentSlot.photoUri);
		preview.show();
	}
	
	/**
	 * 選取照片
	 */
	public void pickPhoto() {

		// TabParent 實作 Activity Callback 方法
		TabParent.setPermissionListener(this);

		// On Android 6.0 and later, if write-storage permission is missing, the request goes
		// through the parent tab activity with request code 100. The photo dialog then opens from
		// onPermissionResult, through the listener set just above. With the permission, or on
		// older versions, the dialog opens at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(EditCrashNote.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this.getParent(),
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE },
						100);
				
			} else {
				showPhotoSourceDialog();
			}

		} else {
			showPhotoSourceDialog();
		}
	}

	// 實作 TabParent.PermissionListener
	@Override
	public void onPermissionResult(String permission, int requestCode) {
		
		// A write-storage result continues the photo flow. Any other permission toggles recording,
		// unless the request code is 9999, and only when no clip is playing.
		if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showPhotoSourceDialog();

		} else if (requestCode != 9999 && readyToRecord) {
			if (!recording) {
				startRecording();
			} else {
				stopRecording();
			}
		}
	}

	/**
	 * 切換錄音（需麥克風與儲存權限）
	 */
	public void toggleRecording() {

		// TabParent 實作 Activity Callback 方法
		TabParent.setPermissionListener(this);

		// Recording needs both the microphone and storage. If either is missing, all three
		// permissions are requested through the parent with code 200, and the toggle happens later
		// in onPermissionResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int audioPermission = ContextCompat.checkSelfPermission(EditCrashNote.this,
					Manifest.permission.RECORD_AUDIO);
			int storagePermission = ContextCompat.checkSelfPermission(EditCrashNote.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (storagePermission != PackageManager.PERMISSION_GRANTED || audioPermission != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat
						.requestPermissions(
								this.getParent(),
								new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
										Manifest.permission.READ_EXTERNAL_STORAGE }, 200);

			} else {

				if (readyToRecord) {
					if (!recording) {
						startRecording();
					} else {
						stopRecording();
					}
				}
			}

		} else {
			if (readyToRecord) {
				if (!recording) {
					startRecording();
				} else {
					stopRecording();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_edit_crash_note);

		// The record arrives serialized in the "data" extra. initViews and showSavedPhotos both
		// read it, so it must be present.
		crashNote = (CrashRecord) getIntent().getSerializableExtra("data");

		setupToolbar();
		initViews();

		// Photo buttons are wired only when a camera is available; the slots always take this
		// record's photos.
		if (CameraHelper.isCameraAvailable(EditCrashNote.this)) {
			bindPhotoClicks();
		}
		showSavedPhotos(crashNote);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Those helpers keep the last picked and captured Uri across screens, so they are cleared
		// here to stop a later screen from taking them up.
		GalleryState.clearPickedUri();
		CameraHelper.clearCapturedUri();

		if (playing) {
			stopPlayback();
		}

		try {
			if (audioRecorder != null) {
				// A recording still running is stopped before its temp file is deleted.
				if (audioRecorder.isRecording()) {
					audioRecorder.stop();
				}
			}

			// 刪除錄音檔案
			audioRecorder.delete();

			if (recordTimer != null) {
				recordTimer.cancel();
			}
		} catch (IOException ex) {
			Debuk.WriteLine(String.valueOf(ex));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		Uri photoUri = null;
		// Only a camera or gallery return yields a Uri. After a preview or any other restart,
		// photoUri stays null and no slot changes.
		if (PhotoSource.TakePhoto == pendingSource) {
			photoUri = CameraHelper.getCapturedUri();
			// Cleared after reading, as the gallery's, so a later restart does not put it in another slot.
			CameraHelper.clearCapturedUri();

		} else if (PhotoSource.SelectPhoto == pendingSource) {
			photoUri = GalleryState.getPickedUri();
			GalleryState.clearPickedUri();
			
		} else if (PhotoSource.Preview == pendingSource) { }

		if (photoUri != null) {
			// The returned photo goes into the slot tapped before leaving, and its image is drawn
			// at once.
			currentSlot.photoUri = photoUri;
			showPhotoSlot(currentSlot);
		}
	}
}
