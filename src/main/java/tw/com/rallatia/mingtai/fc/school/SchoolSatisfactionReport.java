/*
 * Runs an Android screen where the user fills in a school report form, reviews it in a read-only
 * layout and submits it with up to three photos. Tapping an image view opens a chooser that starts
 * the camera or gallery, and onRestart stores the returned URI in the slot held by currentSlot.
 * The confirm button first validates and copies the inputs into the review text views, setting
 * confirmed. A second press builds an MT302 request from those text views plus school data read
 * from the intent, and SubmitTask sends it in the background.
 */
package tw.com.rallatia.mingtai.fc.school;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.fc.crash.photo.BitmapLoader;
import tw.com.rallatia.mingtai.fc.crash.photo.CameraHelper;
import tw.com.rallatia.mingtai.fc.crash.photo.GalleryState;
import tw.com.rallatia.mingtai.fc.crash.photo.PhotoUtils;
import tw.com.rallatia.mingtai.fc.crash.photo.PreviewDialog;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.ChoiceDialogs;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT302;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT300RsBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT302RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT302Service_MT302RsType;

public class SchoolSatisfactionReport extends RootChildActivity {

  private LinearLayout editLayout;
  private LinearLayout textLayout;

  private ImageView determineButton;
  private ImageView removeButton;

  private EditText dateInput;
  private EditText locationInput;
  private EditText personInput;
  private EditText describeInput;
  private EditText nameInput;
  private EditText telInput;
  private EditText phoneInput;
  private EditText mailInput;

  private TextView dateText;
  private TextView locationText;
  private TextView personText;
  private TextView describeText;
  private TextView nameText;
  private TextView telText;
  private TextView phoneText;
  private TextView mailText;

  private TextView schoolNameText;
  private TextView schoolAddrText;
  private TextView schoolTelText;
  private TextView schoolNumText;

  private DatePickerDialog datePicker;
  private GregorianCalendar calendar;

  /**
   * Last option chosen in the photo chooser; onRestart reads it to decide whether to fetch the URI
   * from CameraHelper or GalleryState.
   */
  private PhotoSource photoSource;
  /**
   * Slot the chooser acts on, set by the image click handler before the dialog opens.
   */
  private PhotoSlot currentSlot;

  /**
   * School data taken from the intent extra "DATA" in copyInputsToText; submitReport reads its ID
   * and type, so it is only filled once the form has been confirmed.
   */
  private MT300RsBody reportBody;

  /**
   * False while editing and true while reviewing; the confirm, remove, image and back handlers
   * each branch on it.
   */
  private boolean confirmed = false;

  public SchoolSatisfactionReport() {
    calendar = new GregorianCalendar();
  }

  /**
   * cast int to string and ensure the string has two letters
   *
   * @param i
   *            int to be converted
   * @return String
   */
  public String padTwoDigits(int i) {
    // Pads only one-character results: 7 gives "07" and 12 stays "12".
    return (String.valueOf(i).length() == 1) ? "0" + i : String.valueOf(i);
  }

  /**
   * Returns false, moves focus to the field and shows msg in an error dialog when the field has
   * zero characters; a field holding only spaces counts as filled.
   */
  protected boolean validateRequired(EditText e, String msg) {
    boolean isValid = true;

    if (e.getText().length() == 0) {
      isValid = false;
      e.requestFocus();
      showMessage(msg);
    }

    return isValid;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_school_satisfaction_report);
    NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
    NavBarHelper.setCenterText(this, getString(R.string.sc_satisfaction_report));

    initViews();
    // A new report starts without photos.
    for (PhotoSlot slot : PhotoSlot.values()) {
      slot.photoUri = null;
    }

    // The three image views get a click listener only when a camera is reported, so without one
    // the photo slots do not respond to taps.
    if (CameraHelper.isCameraAvailable(this)) {
      bindPhotoClicks();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Slot URIs and picker state live in static holders, so they are cleared here to keep a later
    // screen from reading a leftover URI.
    GalleryState.clearPickedUri();
    CameraHelper.clearCapturedUri();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    Uri uri = null;

    // onRestart runs on return from the camera or gallery activity; a Preview choice matches
    // neither branch and leaves uri null.
    if (PhotoSource.TakePhoto == photoSource) {
      // TAKE PHOTO
      uri = CameraHelper.getCapturedUri();
    } else if (PhotoSource.SelectPhoto == photoSource) {
      // PICK PHOTO
      uri = GalleryState.getPickedUri();
      // The picked URI is cleared at once so a later restart does not apply it to another slot
      // again.
      GalleryState.clearPickedUri();
    } else if (PhotoSource.TakePhoto == photoSource) {
    }

    // When nothing was captured or picked, the current slot keeps its previous photo.
    if (uri != null) {
      currentSlot.photoUri = uri;
      showPhotoSlot(currentSlot);
    }
  }

  private void initViews() {
    editLayout = (LinearLayout) findViewById(R.id.edit_layout);
    textLayout = (LinearLayout) findViewById(R.id.text_layout);

    determineButton = (ImageView) findViewById(R.id.btn_determine);
    removeButton = (ImageView) findViewById(R.id.btn_remove);

    dateInput = (EditText) findViewById(R.id.sc_date);
    locationInput = (EditText) findViewById(R.id.sc_location);
    personInput = (EditText) findViewById(R.id.sc_person);
    describeInput = (EditText) findViewById(R.id.sc_describe);
    nameInput = (EditText) findViewById(R.id.sc_name);
    telInput = (EditText) findViewById(R.id.sc_tel);
    phoneInput = (EditText) findViewById(R.id.sc_phone);
    mailInput = (EditText) findViewById(R.id.sc_mail);

    dateText = (TextView) findViewById(R.id.sc_date_tx);
    locationText = (TextView) findViewById(R.id.sc_location_tx);
    personText = (TextView) findViewById(R.id.sc_person_tx);
    describeText = (TextView) findViewById(R.id.sc_describe_tx);
    nameText = (TextView) findViewById(R.id.sc_name_tx);
    telText = (TextView) findViewById(R.id.sc_tel_tx);
    phoneText = (TextView) findViewById(R.id.sc_phone_tx);
    mailText = (TextView) findViewById(R.id.sc_mail_tx);

    schoolNameText = (TextView) findViewById(R.id.sc_school_name_tx);
    schoolAddrText = (TextView) findViewById(R.id.sc_school_addr_tx);
    schoolTelText = (TextView) findViewById(R.id.sc_school_tel_tx);
    schoolNumText = (TextView) findViewById(R.id.sc_school_num_tx);

    // The input shows the 年/月/日 form, while the hidden text view holds the yyyy/MM/dd form that
    // submitReport sends as the incident time.
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
    Date date = new Date(System.currentTimeMillis());
    String dateDisplay = sdf1.format(date);
    dateInput.setText(dateDisplay);
    dateText.setText(sdf2.format(date));

    // datePicker is assigned further down, but this listener only runs after initViews returns, so
    // it is set by then. Returning false lets the EditText handle the touch as well.
    dateInput.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        datePicker.show();
        return false;
      }
    });

    determineButton.setOnClickListener(clickListener);
    removeButton.setOnClickListener(clickListener);
    ((Button) findViewById(R.id.phone_tab_navbar_left_button)).setOnClickListener(clickListener);

    // The picker starts on the date captured when the constructor created calendar.
    datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

      @Override
      public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so month 0 and day 5 become "01" and "05" in both
        // fields.
        dateInput.setText(year + "年" + padTwoDigits(month + 1) + "月" + padTwoDigits(day) + "日");
        dateText.setText(year + "/" + padTwoDigits(month + 1) + "/" + padTwoDigits(day));
      }
    }, calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH),
        calendar.get(GregorianCalendar.DAY_OF_MONTH));

  }

  /**
   * The bitmap is decoded at the view's current width and height, so the view must already be laid
   * out.
   */
  private void setPhotoBitmap(int resId, Uri uri) {
    ImageView v = (ImageView) findViewById(resId);
    int w = v.getWidth();
    int h = v.getHeight();

    v.setImageBitmap(BitmapLoader.loadFromUri(w, h, uri));
  }

  private final void showMessage(String msg) {
    ErrorDialogs.showError(this, msg).show();
  }

  private void showPhotoSlot(PhotoSlot slot) {
    setPhotoBitmap(slot.viewId, slot.photoUri);
  }

  private void bindPhotoClicks() {
    findViewById(R.id.image1).setOnClickListener(clickListener);
    findViewById(R.id.image2).setOnClickListener(clickListener);
    findViewById(R.id.image3).setOnClickListener(clickListener);
  }

  /**
   * The option list is built first, and the click handler maps the tapped index back through the
   * same array and compares labels. Because of this, the order of entries does not matter.
   */
  private void showPhotoSourceDialog() {
    String[] options = null;
    if (CameraHelper.isCameraAvailable(this)) {
      options = new String[] { PhotoSource.TakePhoto.label, PhotoSource.SelectPhoto.label,
          PhotoSource.Preview.label };
    } else {
      if (currentSlot.photoUri != null) {
        options = new String[] { PhotoSource.SelectPhoto.label, PhotoSource.Preview.label };
      } else {
        options = new String[] { PhotoSource.SelectPhoto.label };
      }
    }

    // Final copy so the anonymous listener can index the array that was actually shown.
    final String[] shownOptions = options;

    ChoiceDialogs.showChoice(this, options, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        String option = shownOptions[which];

        if (option.equals(PhotoSource.TakePhoto.label)) {
          photoSource = PhotoSource.TakePhoto;
          launchCamera();
        } else if (option.equals(PhotoSource.SelectPhoto.label)) {
          photoSource = PhotoSource.SelectPhoto;
          launchGallery();
        } else if (option.equals(PhotoSource.Preview.label)) {
          photoSource = PhotoSource.Preview;
          openPreview();
        }

        dialog.dismiss();
      }
    }, false).show();
  }

  private void launchCamera() {
    CameraHelper.startCamera(this);
  }

  private void launchGallery() {
    GalleryState.startGallery(this);
  }

  /**
   * The && chain stops at the first empty field, so only one message appears, in the order listed.
   * The date is prefilled but can be emptied by the remove button.
   */
  private boolean validateForm() {

    return validateRequired(dateInput, getString(R.string.sc_trouble_date_msg))
        && validateRequired(locationInput, getString(R.string.sc_trouble_location_msg))
        && validateRequired(personInput, getString(R.string.sc_person_msg))
        && validateRequired(describeInput, getString(R.string.sc_trouble_discribe_msg))
        && validateRequired(nameInput, getString(R.string.sc_contact_name_msg))
        && validateRequired(telInput, getString(R.string.sc_contact_tel_msg))
        && validateRequired(phoneInput, getString(R.string.sc_contact_phone_msg))
        && validateRequired(mailInput, getString(R.string.sc_contact_mail_msg));

  }

  /**
   * The dialog receives both the slot's placeholder drawable and its URI, which may be null.
   */
  private void openPreview() {
    PreviewDialog dialog = new PreviewDialog(this);
    dialog.setSourceId(currentSlot.placeholderRes);
    dialog.setImageUri(currentSlot.photoUri);
    dialog.show();
  }

  /**
   * Dispatches every tap on this screen by view id. The nested helpers are shared by the confirm,
   * remove and back cases.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {

      switch (v.getId()) {
      case R.id.btn_determine:
        // First press validates and switches to review; a press while reviewing submits.
        if (!confirmed) {
          if (validateForm()) {
            removeButton.setImageResource(R.drawable.im_bt_edit_gary);
            editLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            confirmed = true;
            copyInputsToText();
            // The scroll to the top is posted 10 ms later rather than run inline right after the
            // visibility switch.
            new Handler().postDelayed(new Runnable() {
              public void run() {
                ((ScrollView) findViewById(R.id.scrollView1)).pageScroll(ScrollView.FOCUS_UP);
              }
            }, 10L);
          }
        } else {
          submitReport();
        }
        break;
      case R.id.btn_remove:
        // In review mode this button goes back to editing; in edit mode it empties all eight text
        // inputs and leaves the photos untouched.
        if (confirmed) {
          restoreEditMode();
          confirmed = false;
        } else {
          dateInput.setText("");
          locationInput.setText("");
          personInput.setText("");
          describeInput.setText("");
          nameInput.setText("");
          telInput.setText("");
          phoneInput.setText("");
          mailInput.setText("");
        }

        break;
      case R.id.image1:
        // Photos can only be changed while editing.
        if (!confirmed) {
          currentSlot = PhotoSlot.Photo1;
          showPhotoSourceDialog();
        }

        break;
      case R.id.image2:
        if (!confirmed) {
          currentSlot = PhotoSlot.Photo2;
          showPhotoSourceDialog();
        }
        break;
      case R.id.image3:
        if (!confirmed) {
          currentSlot = PhotoSlot.Photo3;
          showPhotoSourceDialog();
        }
        break;
      case R.id.phone_tab_navbar_left_button:

        // Back leaves review mode first; only from edit mode does it close the screen.
        if (confirmed) {
          restoreEditMode();
          confirmed = false;
        } else {
          finish();
        }
        break;
      }
    }

    // Shows the input layout again, restores the remove icon and clears confirmed, then scrolls to
    // the top like the confirm path.
    private void restoreEditMode() {
      removeButton.setImageResource(R.drawable.im_bt_remove);
      editLayout.setVisibility(View.VISIBLE);
      textLayout.setVisibility(View.GONE);
      confirmed = false;
      new Handler().postDelayed(new Runnable() {
        public void run() {
          ((ScrollView) findViewById(R.id.scrollView1)).pageScroll(ScrollView.FOCUS_UP);
        }
      }, 10L);
    }

    // The date text is not copied here because initViews and onDateSet keep dateText in step with
    // dateInput. The school fields are filled only when the intent carries the "DATA" extra.
    private void copyInputsToText() {
      locationText.setText(locationInput.getText().toString());
      personText.setText(personInput.getText().toString());
      describeText.setText(describeInput.getText().toString());
      nameText.setText(nameInput.getText().toString());
      telText.setText(telInput.getText().toString());
      phoneText.setText(phoneInput.getText().toString());
      mailText.setText(mailInput.getText().toString());

      reportBody = getIntent().getParcelableExtra("DATA");

      if (reportBody != null) {
        schoolNameText.setText(reportBody.getSchName());
        schoolAddrText.setText(reportBody.getSchAddr());
        schoolTelText.setText(reportBody.getSchPhone());
        schoolNumText.setText(reportBody.getPolicyNum());
      }
    }

    // Fields come from the review text views, not the inputs, so the request carries exactly what
    // the user confirmed. The ID and type come from reportBody.
    private void submitReport() {
      MT302RqBody rqBody = new MT302RqBody();
      rqBody.setHandler(nameText.getText().toString());
      rqBody.setHEmail(mailText.getText().toString());
      rqBody.setHMob(phoneText.getText().toString());
      rqBody.setHTel(telText.getText().toString());
      rqBody.setID(reportBody.getID());
      rqBody.setOAddress(locationText.getText().toString());
      rqBody.setOName(personText.getText().toString());
      rqBody.setOtime(dateText.getText().toString());
      rqBody.setProcess(describeText.getText().toString());
      rqBody.setType(reportBody.getType());

      // Each slot is encoded independently; an empty slot gives "".
      String pic1 = encodePhoto(PhotoSlot.Photo1.photoUri);
      String pic2 = encodePhoto(PhotoSlot.Photo2.photoUri);
      String pic3 = encodePhoto(PhotoSlot.Photo3.photoUri);

      rqBody.setPicture1(pic1);
      rqBody.setPicture2(pic2);
      rqBody.setPicture3(pic3);

      new SubmitTask(SchoolSatisfactionReport.this, rqBody).execute(new Void[0]);
    }

    private String encodePhoto(Uri uri) {
      return (uri != null) ? PhotoUtils.encodeBase64(compressPhoto(uri)) : "";
    }

    // Decodes at most 800x600 and compresses to JPEG at quality 75. The source bitmap is recycled
    // afterward so three large bitmaps are not held at once.
    private byte[] compressPhoto(Uri photo) {
      byte[] bytes = null;
      if (photo != null) {
        Bitmap src = BitmapLoader.loadFromUri(800, 600, photo);
        bytes = PhotoUtils.compressToJpeg(src, 75);
        src.recycle();
        System.gc();
      }

      return bytes;
    }
  };

  /**
   * WebAsyncTask subclass: doInBackground calls sendRequest, which calls MT302.send off the UI
   * thread, and onPostExecuteImp passes the result to handleResponse.
   */
  private class SubmitTask extends WebAsyncTask {

    private MT302RqBody requestBody;
    private Activity activity;

    protected SubmitTask(Activity context, MT302RqBody request) {
      super(context);
      activity = context;
      requestBody = request;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    /**
     * Any exception from the web call is logged through Debuk and turns into a null response.
     */
    protected MT302Service_MT302RsType sendRequest(Void... params) {
      MT302Service_MT302RsType response = null;
      try {
        response = MT302.send(activity, requestBody);
      } catch (Exception e) {
        Debuk.WriteLine(String.valueOf(e));
      }

      return response;
    }

    /**
     * ResponseCheck decides success from the response header. On success the server message is
     * shown, and OK closes the screen if SchoolSatisfactionLogin.loggedIn is set, otherwise it
     * only dismisses the dialog. On failure the check result runs its own error action.
     */
    protected void handleResponse(MT302Service_MT302RsType rsType) {

      CommonHeader header = rsType.getResponseHeader();
      CheckResult checkResult = ResponseCheck.check(activity, header);

      if (checkResult.isSuccess()) {
        ErrorDialogs.showErrorAction(SchoolSatisfactionReport.this, rsType.getMT302RsBody()
            .getMsg(), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (SchoolSatisfactionLogin.loggedIn) {
              SchoolSatisfactionReport.this.finish();
            } else {
              dialog.dismiss();
            }
          }
        }).show();
      } else {
        checkResult.executeErrorAction();
      }
    }

    @Override
    protected void onPostExecuteImp(Object result) {
      handleResponse((MT302Service_MT302RsType) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return sendRequest((Void[]) params);
    }
  }

  // ------- CONSTANTS -------
  private enum PhotoSlot {
    /**
     * Each slot ties an image view id to its placeholder drawable; all three share the same
     * placeholder.
     */
    Photo1(R.id.image1, R.drawable.sc_crash_image), Photo2(R.id.image2, R.drawable.sc_crash_image), Photo3(
        R.id.image3, R.drawable.sc_crash_image), ;

    final int viewId;
    final int placeholderRes;

    /**
     * Enum constants exist once per process, so onCreate clears this URI for each new report.
     */
    Uri photoUri;

    PhotoSlot(int ref, int placeholderResId) {
      viewId = ref;
      placeholderRes = placeholderResId;
    }
  }

  private enum PhotoSource {
    /**
     * Labels are shown in the chooser and matched back with equals, so each must be distinct.
     */
    TakePhoto("拍照"), SelectPhoto("選擇照片"), Preview("預覽");

    public final String label;

    PhotoSource(String label) {
      this.label = label;
    }
  }

}
