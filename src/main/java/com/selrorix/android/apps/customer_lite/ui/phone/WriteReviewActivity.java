/*
 * Lets the user rate an appointment, write a comment and attach up to five photos, then submits
 * the review, either as a new one or as an edit of an existing one. Tapping a grid slot opens a
 * popup to pick a camera shot or a gallery image, and onActivityResult stores the chosen uri in
 * that slot. On submit, photos picked on the device are uploaded one at a time through a chain of
 * UploadTask objects. Each upload stores the returned token on its slot, and after the last one
 * submitReview posts the rating, the text and every slot token. The response decides whether the
 * screen closes, opens the placed screen or lets the user retry.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.AppComponent;
import com.selrorix.android.apps.customer_lite.ConnectionListener;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ServerConnection;
import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentDetail;
import com.selrorix.android.apps.customer_lite.model.TokenResponse;
import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentReview;
import com.selrorix.android.apps.customer_lite.appointment.model.Photo;
import com.selrorix.android.apps.customer_lite.core.api.ApiService;
import com.selrorix.android.apps.customer_lite.model.ErrorCode;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.ResponseErrorHandler;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.LogUtil;
import com.selrorix.android.platform.util.image.AsyncImageLoader;

import de.halfreal.spezi.views.ProgressButton;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WriteReviewActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
  static final String TAG = LogUtil.makeTag(WriteReviewActivity.class);
  GridView photoGrid;
  private RatingBar ratingBar;
  PhotoAdapter photoAdapter;
  private EditText commentInput;
  private PopupWindow pickWayPopup;
  /**
   * The "file:" uri string of the temp file handed to the camera, read back when request code 2
   * returns.
   */
  private String cameraImagePath;
  AppointmentDetail appointment;
  ProgressButton submitButton;
  /**
   * Read from the UPDATE_FLAG extra. When true, appointment.review must already exist, because
   * onCreate and the submit paths read its fields directly.
   */
  boolean updateMode = false;
  /**
   * reviewText and rating are snapshots taken in submitReview, so onReviewSubmitted stores the
   * values that were actually posted, even if the inputs change while the request runs.
   */
  String reviewText;
  int rating;
  /**
   * Set when a submit starts and cleared only by the retry paths. While it is set, repeated taps
   * on the action button and taps on the photo grid are ignored.
   */
  boolean submitting = false;
  /**
   * The grid position last tapped. Both camera and gallery results are written into this slot.
   */
  private int pendingPhotoIndex;
  /**
   * Rebuilt by prepareUploads on each submit. uploads[0] heads the chain, and in update mode a
   * non-empty array decides whether slot tokens are sent at all.
   */
  private UploadTask[] uploads = null;
  private boolean uploadRunning = false;

  /**
   * The index of the UploadTask whose upload failed, or -1 if none has failed.
   */
  int failedUploadIndex = -1;
  private PhotoItem[] photoItems = null;

  /**
   * Returns null for a position outside the current slot list, which prepareUploads relies on when
   * it probes positions that may not exist yet.
   */
  private PhotoItem getPhotoItem(int index) {
    return photoAdapter.getPhoto(index);
  }

  /**
   * Handles the server reply to the review post. On success it writes the posted text and
   * converted score into the appointment and returns that appointment as the RESULT_REVIEW extra.
   * If ResponseErrorHandler takes the response, the button is restored for a retry. Otherwise the
   * ORDER_HAS_BEEN_EVALUATED code marks the order as already reviewed, and the dialog listener
   * then closes the screen instead of re-enabling submit.
   */
  static void onReviewSubmitted(WriteReviewActivity activity, TokenResponse response) {
    boolean alreadyReviewed = false;
    activity.submitButton.a();
    if (ResponseChecker.isSuccess(response)) {
      // A first review has no review object yet, so one is created before its fields are set.
      if (activity.appointment.review == null) {
        activity.appointment.review = new AppointmentReview();
      }
      activity.appointment.review.text = activity.reviewText;
      activity.appointment.review.rated = ViewUtil.toReviewScore(activity.rating);
      Intent result = new Intent();
      result.putExtra("RESULT_REVIEW", activity.appointment);
      activity.setResult(RESULT_OK, result);
      // High scores lead to the "placed" screen instead of a simple confirmation
      if (ViewUtil.toReviewScore(activity.rating) > 8) {
        // The result is set before finish, so the caller still receives it even though a different
        // screen opens next. For example, a rating that toReviewScore turns into 9 takes this
        // path, while 8 shows the message instead.
        activity.finish();
        String message = ResponseChecker.messageOf(response, "评价成功");
        String service = activity.appointment.basic.service;
        long id = activity.appointment.basic.id;
        String number = activity.appointment.basic.number;
        Intent intent = new Intent(activity, AppointmentPlacedActivity.class);
        intent.putExtra("FROM", AppointmentSource.REVIEW);
        intent.putExtra("TITLE", service);
        intent.putExtra("ID", id);
        intent.putExtra("NUMBER", number);
        intent.putExtra("SUCCESS_MSG", message);
        activity.startActivity(intent);
      } else {
        ToastUtil.show(activity,
          ResponseChecker.messageOf(response, activity.updateMode ? "修改成功" : "评价成功"),
          new ReviewDoneListener(activity));
      }
    } else if (ResponseErrorHandler.handle(activity, response)) {
      // The error handler already dealt with the response, so the only work left here is to
      // restore the button and clear the submitting flag so the user can try again.
      activity.submitButton.a();
      ViewUtil.enable(activity.submitButton);
      activity.submitting = false;
    } else {
      if (response != null && response.responseStatus != null
        && response.responseStatus.code == ErrorCode.ORDER_HAS_BEEN_EVALUATED) {
        alreadyReviewed = true;
      }
      ToastUtil.show(activity,
        ResponseChecker.messageOf(response, alreadyReviewed ? "已经评价过" : "评价出错"),
        new ReviewErrorListener(activity, alreadyReviewed));
    }
  }

  /**
   * Runs only after a successful upload. It copies the returned token into the slot at the task's
   * position, so collectPhotoTokens picks it up later. It then starts the next task in the chain,
   * or posts the review once the chain has no further task.
   */
  static void onPhotoUploaded(WriteReviewActivity activity, TokenResponse response, UploadTask uploadTask) {
    if (ResponseChecker.isSuccess(response)) {
      // The slot is looked up again in the adapter rather than taken from the task, and is written
      // back with setPhoto, which also resets its position field.
      PhotoItem photoItem = activity.photoAdapter.getPhoto(uploadTask.photoItem.position);
      photoItem.token = response.token;
      activity.photoAdapter.setPhoto(uploadTask.photoItem.position, photoItem);
      // Continue with the next pending photo, or submit once all are uploaded
      if (uploadTask.next != null) {
        activity.startUpload(uploadTask.next);
      } else {
        activity.submitReview();
      }
    }
  }

  /**
   * Records which upload in the chain failed. The caller, UploadCallback.onError, then shows the
   * failure message and resets the button.
   */
  static void onPhotoUploadFailed(WriteReviewActivity activity, UploadTask uploadTask) {
    activity.failedUploadIndex = uploadTask.index;
    new StringBuilder("文件“").append(PhotoType.describe(uploadTask.photoItem.type)).append(" ").append(uploadTask.index)
      .append("”上传失败，请重试！");
  }

  /**
   * Delegates to the private check, so code outside this class can test a picked uri the same way.
   */
  static boolean isFromGooglePhotos(Uri uri) {
    return isGooglePhotosUri(uri);
  }

  /**
   * Clears the submit guard so that taps on the action button and the photo grid work again. It
   * always returns false.
   */
  static boolean clearSubmitting(WriteReviewActivity activity) {
    activity.submitting = false;
    return false;
  }

  /**
   * Shows a failure message worded for an edit or for a new review. Its listener restores the
   * button and clears the submitting flag, so the user can send again.
   */
  static void onSubmitFailed(WriteReviewActivity activity) {
    ToastUtil.show(activity,
      activity.updateMode ? "修改出错" : "评价出错", new SubmitFailedListener(activity));
  }

  /**
   * Uploads one photo for this appointment and passes the request to UploadCallback, which
   * continues the chain. The ApiService is kept behind a WeakReference in AppComponent and is
   * rebuilt when the reference is absent or cleared. An IOException from this path ends the submit
   * through onSubmitFailed instead of continuing.
   */
  private void startUpload(UploadTask uploadTask) {
    UploadRequest wrap = new UploadRequest(this, uploadTask);
    try {
      AppComponent appComponent = ApiClientProvider.get(wrap.activity);
      ApiService apiService;
      // The assignment inside the condition both tests the cached reference and fetches the
      // service from it, so apiService is only used when it is still alive.
      if (appComponent.cachedService == null || (apiService = appComponent.cachedService.get()) == null) {
        // No live uploader cached: build one on the application's connection
        MyApplication application = appComponent.application;
        // The application connection is created lazily and only once. A server override from
        // ApiUrls gets its own ServerConnection and listener, and otherwise the application's
        // default connection is used.
        if (application.connection == null) {
          if (ApiUrls.hasOverride()) {
            application.connection = new ServerConnection(application, ApiUrls.getServer(false));
            application.connection.listener = new ConnectionListener(application);
          } else {
            application.connection = application.createConnection();
          }
        }
        // The new service is registered with the registry and cached weakly, so later uploads
        // reuse it for as long as it is still held elsewhere.
        apiService = new ApiService(application.connection);
        appComponent.serviceRegistry.register(apiService);
        appComponent.cachedService = new WeakReference<>(apiService);
      }
      apiService.upload(wrap.activity, wrap.activity.appointment.basic.id,
        wrap.task.photoItem.uri, new UploadCallback(wrap));
    } catch (IOException e) {
      e.printStackTrace();
      onSubmitFailed(this);
    }
  }

  /**
   * Request code 2 is the camera capture started from onClick, and code 3 is the gallery pick.
   * Each fills the slot recorded in pendingPhotoIndex and then may add a new empty slot.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {

      case 2:
        // The camera writes to the file chosen in onClick, so the result intent carries no data
        // here. The stored path is used instead, and if that path is missing nothing happens.
        if (RESULT_OK == resultCode && cameraImagePath != null) {

          int index = pendingPhotoIndex;
          PhotoItem photoItem = photoAdapter.getPhoto(index);

          photoItem.uri = Uri.parse(cameraImagePath);

          photoAdapter.setPhoto(index, photoItem);
          photoAdapter.notifyDataSetChanged();

          // Adds one more empty slot only when every current slot holds a photo and there are
          // fewer than five.
          appendPhotoSlot();
        }

        break;
      case 3:
        if (RESULT_OK == resultCode) {
          // The gallery returns a content uri, and that uri itself is stored in the slot and later
          // shown and uploaded.
          Uri uri = data.getData();
          if (uri != null) {

            // Google Photos uris are excluded from the MediaStore DATA query, and the cursor is
            // closed in finally even when moveToFirst fails.
            if (!isGooglePhotosUri(uri)) {

              String[] filePathColumn = {MediaStore.Images.Media.DATA};
              Cursor cursor = this.getContentResolver().query(uri, filePathColumn, null, null, null);

              if (cursor != null) {
                try {
                  int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                  if (cursor.moveToFirst() && columnIndex >= 0) {
                    String picturePath = cursor.getString(columnIndex);
                  }
                } finally {
                  cursor.close();
                }
              }
            }

            int index = pendingPhotoIndex;
            PhotoItem photoItem = photoAdapter.getPhoto(index);
            photoItem.uri = uri;
            photoAdapter.setPhoto(index, photoItem);
            photoAdapter.notifyDataSetChanged();
            appendPhotoSlot();
          }
        }

        break;
      default:
        break;
    }

  }

  /**
   * An open photo picker popup is closed first, so the back press does not leave the screen while
   * the popup is showing.
   */
  @Override
  public void onBackPressed() {
    if (pickWayPopup != null && pickWayPopup.isShowing()) {
      pickWayPopup.dismiss();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Handles the action button, the popup mask, and the camera and gallery choices. Any other view
   * id goes to the base class.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.action: {
        boolean submit;
        if (!ViewUtil.isBlank(commentInput)) {
          // For example, an edit that keeps the same rating and text and has no new device photos
          // is skipped silently, without a request or a message.
          if (updateMode) {
            String text = ViewUtil.getText(commentInput);
            int rate = ViewUtil.getRating(ratingBar);
            // An existing review is only resubmitted when something changed
            submit = !(appointment.review.rated == rate && text.equals(appointment.review.text)
              && photoAdapter.getPendingCount() == 0);
          } else {
            submit = true;
          }
        } else {
          String message = "您还未输入评价内容";
          ToastUtil.show(this, message);
          submit = false;
        }

        // The submitting flag blocks a second submit while one is in progress, and the button
        // stays disabled until a response or failure listener re-enables it.
        if (submit && !submitting) {
          ViewUtil.disable(submitButton);
          submitting = true;
          submitButton.b();

          // When any device photo is waiting, uploads start from the head of the chain and the
          // review is posted after the last one. Otherwise the review is posted at once.
          if (prepareUploads()) {

            startUpload(uploads[0]);
          } else {

            submitReview();
          }
        }

        break;
      }
      case R.id.mask:
        pickWayPopup.dismiss();
        break;
      // The photo is written to a new temp file in the public Pictures directory, or in the
      // download cache directory if that is unavailable. If the file cannot be created, the camera
      // is not started. The popup is closed in every case.
      case R.id.camera: {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (intent.resolveActivity(getPackageManager()) != null) {
          File photoFile = null;
          try {
            File imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (imagesDir == null) {
              imagesDir = Environment.getDownloadCacheDirectory();
            }
            if (!imagesDir.exists()) {
              imagesDir.mkdirs();
            }
            String prefix = "JPEG_0" + "_";
            String suffix = ".jpg";
            photoFile = File.createTempFile(prefix, suffix, imagesDir);
            // The path is stored with a "file:" prefix so that Uri.parse in onActivityResult
            // produces a file uri for the slot.
            cameraImagePath = "file:" + photoFile.getAbsolutePath();
          } catch (IOException e) {
            photoFile = null;
          }
          if (photoFile != null) {
            Uri imageUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            startActivityForResult(intent, 2);
          }
        }
        pickWayPopup.dismiss();
        break;
      }
      case R.id.gallery: {
        // Opens an image picker with request code 3, which onActivityResult reads as a gallery
        // result.
        String action = Intent.ACTION_PICK;
        Intent intent = new Intent(action);
        intent.setType("image/*");

        startActivityForResult(intent, 3);
        pickWayPopup.dismiss();
        break;
      }
      default: {
        super.onClick(v);
      }
    }
  }

  /**
   * The appointment extra is required, and the screen throws if it is missing. In update mode the
   * existing review's rating and text are prefilled.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_write_review);
    bindUpButton();
    setTitleResId(R.string.title_write_review);
    Intent intent = getIntent();
    if (intent.hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {
      appointment = intent.getParcelableExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
    } else {
      throw new RuntimeException();
    }

    updateMode = intent.getBooleanExtra("UPDATE_FLAG", false);
    ratingBar = (RatingBar) findViewById(R.id.rating);
    commentInput = (EditText) findViewById(R.id.comment);
    photoGrid = (GridView) findViewById(R.id.photo_grid);
    submitButton = (ProgressButton) findViewById(R.id.action);
    submitButton.setOnClickListener(this);

    if (updateMode) {
      ViewUtil.setRating(ratingBar, appointment.review.rated);
      ViewUtil.setText(commentInput, appointment.review.text);
    }
    // The adapter is built whenever the screen is created. Photos are prefilled only when the appointment
    // already has a review with photos.
    if (photoAdapter == null) {
      photoAdapter = new PhotoAdapter(this, this);

      // The constructor starts the adapter with one empty slot. fillPhotos replaces that list with
      // five slots when the existing review already has photos.
      if (appointment.hasReview() && appointment.review.hasPhotos()) {
        fillPhotos(photoAdapter);
      }
      photoGrid.setOnItemClickListener(this);
      photoGrid.setAdapter(photoAdapter);
      photoAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Always builds exactly five slots. The first ones, one per server photo up to five, are REMOTE,
   * carry the photo token and use the thumbnail as their uri. The rest are empty DEVICE slots. For
   * example, two server photos give remote slots 0 and 1 and empty slots 2 to 4.
   */
  private void fillPhotos(PhotoAdapter adapter) {
    Photo[] photos = appointment.review.photos;
    List<PhotoItem> items = new ArrayList<>();
    int length = photos.length;
    for (int i = 0; i < 5; i++) {
      PhotoItem item = new PhotoItem(PhotoType.PHOTO);
      item.position = i;
      if (i < length) {
        item.source = PhotoSource.REMOTE;
        item.token = photos[i].token;
        item.uri = Uri.parse(photos[i].thumbnail);
      } else {
        item.source = PhotoSource.DEVICE;
      }
      items.add(item);
    }
    adapter.items = items;
  }

  /**
   * Posts the review with the current text and rating. A new review passes the appointment id and
   * -1 as the review id. An edit passes the existing review's ids and sends slot tokens only when
   * this submit prepared at least one upload, otherwise an empty array.
   */
  final void submitReview() {
    reviewText = ViewUtil.getText(commentInput);
    rating = ViewUtil.getRating(ratingBar);
    SubmitCallback callback = new SubmitCallback(this);
    if (updateMode) {
      boolean uploadNotEmpty = uploads != null && uploads.length != 0;
      ApiClientProvider.get(this).getApiClient()
        .postReview(appointment.review.appointmentId, appointment.review.id, rating, reviewText, uploadNotEmpty ?
          collectPhotoTokens() :
          new String[0], callback);
    } else {
      long id = appointment.basic.id;
      long reviewId = -1L;
      ApiClientProvider.get(this).getApiClient()
        .postReview(id, reviewId, rating, reviewText, collectPhotoTokens(), callback);
    }
  }

  /**
   * Gathers tokens from the slots in grid order and skips slots that are null or have no token.
   * Remote photos already carry tokens, and device photos get one once uploaded. The result is an
   * empty array when no slot has a token.
   */
  private String[] collectPhotoTokens() {
    String[] tokens;

    int size = photoAdapter.getCount();
    if (size == 0) {
      tokens = new String[0];
    } else {
      List<String> list = new ArrayList<>();
      for (int i = 0; i < size; i++) {
        PhotoItem item = photoAdapter.getPhoto(i);
        if (item != null && !TextUtils.isEmpty(item.token)) {
          list.add(item.token);
        }
      }
      if (!list.isEmpty()) {
        tokens = new String[list.size()];
        list.toArray(tokens);
      } else {
        tokens = new String[0];
      }
    }
    return tokens;
  }

  /**
   * A slot needs uploading when it was picked on the device and has a uri. Empty slots and REMOTE
   * slots never qualify.
   */
  private static boolean isLocalDevicePhoto(PhotoItem photoItem) {
    return photoItem != null && PhotoSource.DEVICE == photoItem.source && photoItem.uri != null;
  }

  /**
   * Keeps the grid at no more than five slots. A new empty slot is added at the end only when
   * every existing slot has a uri. For example, three filled slots out of three add a fourth empty
   * one, while two filled slots out of three add nothing.
   */
  private void appendPhotoSlot() {
    int count = photoAdapter.getCount();
    int filledCount = photoAdapter.getFilledCount();
    if (5 > count) {
      if (count == filledCount) {
        PhotoItem photoItem = new PhotoItem(PhotoType.PHOTO);
        photoAdapter.addPhoto(count, photoItem);
        photoAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Builds the upload chain and returns true when at least one device photo is pending. It counts
   * the pending slots first, then walks the positions backwards from 4, so each new task's next
   * field points to the task built just before it, which is the one at a higher position.
   */
  private boolean prepareUploads() {
    boolean uploadEmpty = false;
    int size = photoAdapter.getCount();
    int pendingSize = 0;
    for (int i = 0; i < size; i++) {
      if (isLocalDevicePhoto(getPhotoItem(i))) {
        pendingSize++;
      }
    }
    uploads = new UploadTask[pendingSize];
    // For example, pending photos at positions 1 and 3 give a pending count of 2. Position 3
    // becomes uploads[1] with no next task, and position 1 becomes uploads[0] whose next is
    // uploads[1], so uploads run from left to right. Positions beyond the list return null from
    // getPhotoItem and are skipped.
    int i = pendingSize - 1;
    UploadTask task = null;
    int remaining = pendingSize - 1;
    int position = 4;
    // Walk the slots backwards so each task links to the one uploaded after it
    while (remaining >= 0) {
      PhotoItem item = getPhotoItem(position);
      if (isLocalDevicePhoto(item)) {
        task = uploads[i] = new UploadTask(this, i, task, item);
        i--;
        remaining--;
      }
      position--;
    }
    if (pendingSize != 0) {
      uploadEmpty = true;
    }
    return uploadEmpty;
  }

  /**
   * Matches the content authority prefix used by Google Photos, by comparing the start of the uri
   * string.
   */
  private static boolean isGooglePhotosUri(Uri uri) {
    String type = uri.toString();
    return type.startsWith("content://com.google.android.apps.photos.content");
  }

  /**
   * Ignored while a submit is running. Otherwise it records the tapped slot, creates it if
   * missing, marks it selected and shows the camera or gallery popup. The popup is built once and
   * reused on later taps.
   */
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    if (submitting) {
      return;
    }

    switch (adapterView.getId()) {
      case R.id.photo_grid:
        pendingPhotoIndex = position;
        PhotoAdapter adapter = photoAdapter;
        // A position past the end of the list, or a null slot, gets a fresh empty PHOTO slot
        // before it is used.
        boolean inRange = adapter.items != null && !adapter.items.isEmpty() && position <= adapter.items.size() - 1;
        if (!inRange || photoAdapter.getPhoto(position) == null) {
          PhotoItem item = new PhotoItem(PhotoType.PHOTO);
          item.position = position;

          photoAdapter.addPhoto(position, item);
          photoAdapter.notifyDataSetChanged();
        }
        PhotoItem item = photoAdapter.getPhoto(position);
        item.position = position;
        photoAdapter.setPhoto(position, item);
        photoAdapter.markSelected(position);
        if (pickWayPopup != null) {
          pickWayPopup.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
        } else {
          LayoutInflater inflater = LayoutInflater.from(this);
          View view1 = inflater.inflate(R.layout.popup_phtot_pick_way, null);
          pickWayPopup = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
          View.OnClickListener listener = this;
          View button = view1.findViewById(R.id.camera);
          button.setOnClickListener(listener);
          listener = this;
          button = view1.findViewById(R.id.gallery);
          button.setOnClickListener(listener);
          ViewUtil.setOnClickListener(view1, R.id.mask, this);
          // The background drawable is set together with focusable and outside-touchable, so the
          // popup can be closed by touches outside it. The mask view also dismisses it through
          // onClick.
          pickWayPopup.setBackgroundDrawable(new ColorDrawable());
          pickWayPopup.setFocusable(true);
          pickWayPopup.setTouchable(true);
          pickWayPopup.setOutsideTouchable(true);
          pickWayPopup.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
        }
        break;
    }

  }

  /**
   * A slot of the photo grid: a photo already on the server (REMOTE, with its token) or one
   * picked on the device, uploaded on submit.
   */
  static final class PhotoItem {
    /**
     * source defaults to DEVICE, uri stays null until a photo is chosen, and token stays null
     * until an upload succeeds or the server provides one.
     */
    final PhotoType type;
    PhotoSource source = PhotoSource.DEVICE;
    Uri uri;
    String token;
    int position;

    PhotoItem(PhotoType type) {
      this.type = type;
    }
  }

  /**
   * Up to five photo slots; an empty slot shows the add button.
   */
  static final class PhotoAdapter extends BaseAdapter {
    private final WriteReviewActivity activity;
    private final LayoutInflater inflater;
    List<PhotoItem> items = new ArrayList<>();
    private int selected = -1;

    PhotoAdapter(WriteReviewActivity activity, Context context) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(context);
      items.add(new PhotoItem(PhotoType.PHOTO));
    }

    /**
     * The slot at the position, or null past the last one.
     */
    PhotoItem getPhoto(int position) {
      return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * List.set requires an existing index, so this is only used for positions already in the list.
     * It also rewrites the item's position field to match.
     */
    void setPhoto(int position, PhotoItem item) {
      item.position = position;
      items.set(position, item);
    }

    /**
     * Appends when the position is at or past the end of the list, and otherwise replaces the slot
     * at that position.
     */
    void addPhoto(int position, PhotoItem item) {
      item.position = position;
      if (position >= items.size()) {
        items.add(item);
      } else {
        items.set(position, item);
      }
    }

    void markSelected(int position) {
      selected = position;
    }

    /**
     * Counts slots that hold a uri, whether remote or device. appendPhotoSlot compares this count
     * with getCount.
     */
    int getFilledCount() {
      int count = 0;
      for (PhotoItem item : items) {
        if (item != null && item.uri != null) {
          count++;
        }
      }
      return count;
    }

    /**
     * Photos picked on the device and not uploaded yet.
     */
    int getPendingCount() {
      int count = 0;
      for (PhotoItem item : items) {
        if (isLocalDevicePhoto(item)) {
          count++;
        }
      }
      return count;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Empty slots show the add image. Remote slots show a placeholder until the async loader fills
     * in the thumbnail, and device photos are shown straight from their uri. The slot recorded by
     * markSelected is drawn as selected.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ImageView view = (ImageView) (convertView != null ? convertView
          : inflater.inflate(R.layout.item_review_photo, parent, false));
      PhotoItem item = items.get(position);
      if (item == null || item.uri == null) {
        view.setImageResource(R.drawable.photo_add);
      } else if (item.source == PhotoSource.REMOTE) {
        view.setImageResource(R.drawable.banner_placeholder);
        new AsyncImageLoader(activity).load(item.uri.toString(), view);
      } else {
        view.setImageURI(item.uri);
      }
      view.setSelected(position == selected);
      return view;
    }
  }

  /**
   * One photo to upload, and the one to upload after it.
   */
  static final class UploadTask {
    final WriteReviewActivity activity;
    final int index;
    final UploadTask next;
    final PhotoItem photoItem;

    UploadTask(WriteReviewActivity activity, int index, UploadTask next, PhotoItem photoItem) {
      this.activity = activity;
      this.index = index;
      this.next = next;
      this.photoItem = photoItem;
    }
  }

  /**
   * Pairs the activity with the task being uploaded, so the callback can find both when the
   * response arrives.
   */
  static final class UploadRequest {
    final WriteReviewActivity activity;
    final UploadTask task;

    UploadRequest(WriteReviewActivity activity, UploadTask task) {
      this.activity = activity;
      this.task = task;
    }
  }

  /**
   * A successful response continues the upload chain. A failed response and an error both record
   * the failed task and end the submit with the failure message.
   */
  static final class UploadCallback implements ResponseListener<TokenResponse> {
    private final UploadRequest request;

    UploadCallback(UploadRequest request) {
      this.request = request;
    }

    @Override
    public void onResult(TokenResponse result) {
      if (ResponseChecker.isSuccess(result)) {
        onPhotoUploaded(request.activity, result, request.task);
      } else {
        onError(null);
      }
    }

    @Override
    public void onError(Throwable error) {
      onPhotoUploadFailed(request.activity, request.task);
      onSubmitFailed(request.activity);
    }
  }

  /**
   * Sends both the success and failure responses of the review post to onReviewSubmitted. A
   * transport error shows the generic submit failure instead.
   */
  static final class SubmitCallback implements ResponseListener<TokenResponse> {
    private final WriteReviewActivity activity;

    SubmitCallback(WriteReviewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onResult(TokenResponse result) {
      onReviewSubmitted(activity, result);
    }

    @Override
    public void onError(Throwable error) {
      onSubmitFailed(activity);
    }
  }

  /**
   * After a failed submit the user may try again.
   */
  static final class SubmitFailedListener implements DialogInterface.OnClickListener {
    private final WriteReviewActivity activity;

    SubmitFailedListener(WriteReviewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      activity.submitButton.a();
      ViewUtil.enable(activity.submitButton);
      clearSubmitting(activity);
    }
  }

  /**
   * An order reviewed already closes the screen; another error lets the user try again.
   */
  static final class ReviewErrorListener implements DialogInterface.OnClickListener {
    private final WriteReviewActivity activity;
    private final boolean alreadyReviewed;

    ReviewErrorListener(WriteReviewActivity activity, boolean alreadyReviewed) {
      this.activity = activity;
      this.alreadyReviewed = alreadyReviewed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if (alreadyReviewed) {
        activity.finish();
      } else {
        activity.submitButton.a();
        ViewUtil.enable(activity.submitButton);
        clearSubmitting(activity);
      }
    }
  }

  /**
   * Closes the screen once the success message is dismissed. The result was already set in
   * onReviewSubmitted.
   */
  static final class ReviewDoneListener implements DialogInterface.OnClickListener {
    private final WriteReviewActivity activity;

    ReviewDoneListener(WriteReviewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      activity.finish();
    }
  }
}
