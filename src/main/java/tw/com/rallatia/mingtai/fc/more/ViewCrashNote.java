/*
 * Shows one saved crash record without editing and lets the user preview its four photos and
 * replay its voice note. onCreate takes the record from the intent's "data" extra. initViews then
 * fills the text fields, loads the photo thumbnails through the shared PhotoSlot constants and
 * wires one click listener for every button. Playback writes the stored sound bytes out through
 * VoiceRecorder, plays them with a MediaPlayer and runs a countdown timer that shows elapsed
 * seconds. The listen button, the timer's finish and the player's completion all lead to
 * stopPlayback, and onDestroy stops any playback and deletes the temp file.
 */
package tw.com.rallatia.mingtai.fc.more;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CrashRecord;
import tw.com.rallatia.mingtai.fc.crash.photo.BitmapLoader;
import tw.com.rallatia.mingtai.fc.crash.photo.PreviewDialog;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.VoiceRecorder;

public class ViewCrashNote extends RootChildActivity {

    /**
     * Replaced in onCreate by the record from the intent before initViews reads it.
     */
    private CrashRecord crashNote = new CrashRecord();
    /**
     * True from the start of playback until stopPlayback or a failed start; the listen button uses
     * it to choose between starting and stopping.
     */
    private boolean playing = false;
    private CountDownTimer recordTimer;
    private MediaPlayer player;
    /**
     * Holds the temp file of the latest playback so onDestroy can delete it; null until a playback
     * has been started.
     */
    private VoiceRecorder tempFile;
    private ImageView listenButton;
    /**
     * Set by the click listener just before showPhotoDialog, which reads this slot's icon and URI.
     */
    private PhotoSlot selectedPhoto;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each photo view records its slot before opening the preview; the listen button
            // toggles on the playing flag.
            switch (view.getId()) {
            case R.id.takePhoto1Image:
                selectedPhoto = PhotoSlot.Photo1;
                showPhotoDialog();
                break;
            case R.id.takePhoto2Image:
                selectedPhoto = PhotoSlot.Photo2;
                showPhotoDialog();
                break;
            case R.id.takePhoto3Image:
                selectedPhoto = PhotoSlot.Photo3;
                showPhotoDialog();
                break;
            case R.id.takePhoto4Image:
                selectedPhoto = PhotoSlot.Photo4;
                showPhotoDialog();
                break;
            case R.id.btn_listen:
                if (!playing) {
                    startPlayback();
                } else {
                    stopPlayback();
                }
                break;
            default:
                break;
            }
        }
    };

    private void initViews() {
        TextView txt_occur_time = (TextView) findViewById(R.id.txt_crash_note_occurtime);
        txt_occur_time.setText(crashNote.getOccurTime());

        TextView txt_edit_time = (TextView) findViewById(R.id.txt_crash_note_edittime);
        txt_edit_time.setText(crashNote.getEditTime());

        TextView txt_location = (TextView) findViewById(R.id.txt_crash_note_location);
        txt_location.setText(crashNote.getAddress());

        TextView txt_informant = (TextView) findViewById(R.id.txt_crash_note_informant);
        txt_informant.setText(crashNote.getInformant());

        TextView txt_carno = (TextView) findViewById(R.id.txt_crash_note_carno);
        txt_carno.setText(crashNote.getCarno());

        TextView txt_phone = (TextView) findViewById(R.id.txt_crash_note_phone);
        txt_phone.setText(crashNote.getPhone());

        TextView txt_opposite_carno = (TextView) findViewById(R.id.txt_crash_note_opposite_carno);
        txt_opposite_carno.setText(crashNote.getOppositeCarno());

        TextView txt_opposite_phone = (TextView) findViewById(R.id.txt_crash_note_opposite_phone);
        txt_opposite_phone.setText(crashNote.getOppositePhone());

        TextView txt_crash_type = (TextView) findViewById(R.id.txt_crash_note_type);
        txt_crash_type.setText(crashNote.getCrashType());

        findViewById(R.id.takePhoto1Image).setOnClickListener(clickListener);
        findViewById(R.id.takePhoto2Image).setOnClickListener(clickListener);
        findViewById(R.id.takePhoto3Image).setOnClickListener(clickListener);
        findViewById(R.id.takePhoto4Image).setOnClickListener(clickListener);
        loadPhotos(crashNote);

        // Final so the timer's anonymous class can write to it.
        final TextView recordSecond = (TextView) findViewById(R.id.crash_note_record_second);
        // Only a non-empty stored length replaces the text; otherwise the layout's own text stays.
        if (crashNote != null && crashNote.getSoundRecordSec() != null && !crashNote.getSoundRecordSec().equals("")) {
            recordSecond.setText(crashNote.getSoundRecordSec());
        }

        // Runs for up to 31 seconds with a tick each second. onFinish stops playback, so the
        // screen stops the sound after 31 seconds even if the player has not completed.
        recordTimer = new CountDownTimer(31000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows elapsed seconds. With 21000 ms left, 21000/1000 = 21 and 30 - 21 + 1 = 10,
                // shown as "00:10". %1$02d pads a single digit, so 5 becomes "05".
                recordSecond.setText("00:" + String.format("%1$02d", (30-(millisUntilFinished/1000)+1)));
            }

            @Override
            public void onFinish() {
                stopPlayback();
            }
        };

        listenButton = (ImageView) findViewById(R.id.btn_listen);
        listenButton.setOnClickListener(clickListener);
    }

    private void setPhotoImage(int id, Uri uri) {
        ImageView v = (ImageView) findViewById(id);
        // Passes the view's current width and height to BitmapLoader along with the URI, so the
        // bitmap is loaded for this view's size.
        v.setImageBitmap(BitmapLoader.loadFromUri(v.getWidth(), v.getHeight(), uri));
    }

    /**
     * PhotoSlot constants are shared by every instance of this activity, so every slot is reset
     * from this record first.
     */
    private void loadPhotos(CrashRecord record) {
        for (PhotoSlot slot : PhotoSlot.values())
            slot.photoUri = null;
        if (record.getPhoto1() != null) {
            PhotoSlot.Photo1.photoUri = Uri.parse(record.getPhoto1());
            applyPhotoSlot(PhotoSlot.Photo1);
        }

        if (record.getPhoto2() != null) {
            PhotoSlot.Photo2.photoUri = Uri.parse(record.getPhoto2());
            applyPhotoSlot(PhotoSlot.Photo2);
        }

        if (record.getPhoto3() != null) {
            PhotoSlot.Photo3.photoUri = Uri.parse(record.getPhoto3());
            applyPhotoSlot(PhotoSlot.Photo3);
        }

        if (record.getPhoto4() != null) {
            PhotoSlot.Photo4.photoUri = Uri.parse(record.getPhoto4());
            applyPhotoSlot(PhotoSlot.Photo4);
        }
    }

    /**
     * buttonId is both the click target and the ImageView that shows the thumbnail.
     */
    private void applyPhotoSlot(PhotoSlot photoSlot) {
        setPhotoImage(photoSlot.buttonId, photoSlot.photoUri);
    }

    private void startPlayback() {
        try {
            // With no stored sound nothing happens and playing stays false.
            if (crashNote.getSoundRecord() != null) {
                tempFile = new VoiceRecorder("/mingtai/temp");
                // playing is set before the data source is written and prepared, so the catch
                // block can reset it if either step throws.
                playing = true;
                listenButton.setImageResource(R.drawable.im_bt_stop03);
                player = new MediaPlayer();
                player.setDataSource(tempFile.writeBytes(crashNote.getSoundRecord()));
                player.prepare();
                player.start();
                // Started together with the player so the seconds display counts from the start of
                // playback.
                recordTimer.start();

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayback();
                    }
                });
            }
        } catch (Exception e) {
            // After a failed start no playback is running; the error is only logged.
            playing = false;
            Debuk.WriteLine(String.valueOf(e));
        }
    }

    /**
     * Reached from the button, the timer's finish and the completion listener; it cancels the
     * timer and releases the player (dropping its listeners), so it runs once for one playback.
     */
    private void stopPlayback() {
        playing = false;
        listenButton.setImageResource(R.drawable.im_bt_listen02);
        player.stop();
        player.release();
        recordTimer.cancel();
    }

    private void showPhotoDialog() {
        PreviewDialog d = new PreviewDialog(this);
        // The slot's placeholder icon and its photo URI go together. The URI is null if this record
        // has no photo in this slot.
        d.setSourceId(selectedPhoto.iconRes);
        d.setImageUri(selectedPhoto.photoUri);
        d.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback stops and releases the player and cancels the timer, so it is called here
        // only while a playback is still running.
        if (playing)
            stopPlayback();
        // The temp file is shared with EditCrashNote, which must not find this record's sound.
        if (tempFile != null)
            tempFile.delete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_view_crash_note);

        NavBarHelper.setCenterText(this, getString(R.string.more_search));
        // The back icon is always used here, whatever screen opened this one.
        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);

        // Must come before initViews, which reads every field of this record.
        crashNote = (CrashRecord) getIntent().getSerializableExtra("data");

        initViews();
    }

    /**
     * Pairs each photo view with its placeholder icon and holds the URI loaded for the record
     * being shown. The constructor takes the view id first and the icon second.
     */
    private static enum PhotoSlot {
        Photo1(R.id.takePhoto1Image, R.drawable.im_crash_photo_scene),
        Photo2(R.id.takePhoto2Image, R.drawable.im_crash_photo_part),
        Photo3(R.id.takePhoto3Image, R.drawable.im_crash_photo_crashpart),
        Photo4(R.id.takePhoto4Image, R.drawable.im_crash_photo_opposite_crashpart);

        final int iconRes;
        final int buttonId;
        /**
         * Mutable and set by loadPhotos; null when the shown record has no photo in this slot.
         */
        Uri photoUri;

        PhotoSlot(int buttonId, int iconRes) {
            this.buttonId = buttonId;
            this.iconRes = iconRes;
        }
    }
}
