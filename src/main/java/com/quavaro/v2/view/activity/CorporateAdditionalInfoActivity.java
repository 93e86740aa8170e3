/*
 * Collects a cost center, an optional project and an optional note, and returns them to the caller
 * as an activity result. The choices come from parallel id and name arrays in the launching
 * intent. Tapping a selector starts CostCenterSelectionActivity or ProjectSelectionActivity for a
 * result, and onActivityResult maps the returned id back to its name through
 * setCostCenterAndGetName or setProjectAndGetName, which also store the id. The costCenterId and
 * projectId fields hold -1 when unset and survive recreation through the saved state. Submitting
 * checks isValid and isNoteValid before submit builds the result, and each back path asks for
 * confirmation before cancelling.
 */
package com.quavaro.v2.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.quavaro.R;
import com.quavaro.v2.util.AndroidUtils;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.util.Strings;
import com.quavaro.v2.view.activity.dialog.Dialogs;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomConfirmDialog;

public class CorporateAdditionalInfoActivity extends SherlockFragmentActivity implements OnClickListener {

  /**
   * Request codes that onActivityResult uses to tell which selector has returned.
   */
  public static final int COST_CENTER_SELECTOR_REQUEST = 1;
  public static final int PROJECT_SELECTOR_REQUEST = 2;

  private static final String TAG = CorporateAdditionalInfoActivity.class.getSimpleName();

  private EditText editTextNote;
  private Button buttonSubmitCorporateAditionalInfo;

  private LinearLayout costCenterSelector;
  private LinearLayout projectSelector;

  /**
   * Only values above zero count as a selection; -1 is stored while nothing is chosen.
   */
  private long costCenterId;
  private long projectId;

  private Dialogs dialogs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    setContentView(R.layout.activity_corporate_additional_info);

    getSupportActionBar().setIcon(R.drawable.logosemi);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // A missing or empty title extra falls back to the app name. Either way this activity is the
    // title's click listener, so a tap on the title reaches the default branch of onClick and asks
    // for back confirmation.
    String title = getIntent().getStringExtra("title");
    if (!Strings.isNullOrEmpty(title)) {
      ActivityUtils.setActionBarTitle(this, title, 22, this);
    } else {
      ActivityUtils.setActionBarTitle(this, getString(R.string.app_name), 22, this);
    }
    dialogs = new Dialogs(this);
    buttonSubmitCorporateAditionalInfo = (Button) findViewById(R.id.buttonSubmitCorporateAdditionalInfo);
    buttonSubmitCorporateAditionalInfo.setOnClickListener(this);

    // When showNote is false, the note field, its separator and its description are hidden, and
    // isNoteValid then accepts any note.
    boolean showNote = getIntent().getBooleanExtra("showNote", false);
    editTextNote = (EditText) findViewById(R.id.editTextNote);

    if (showNote) {
      // The keyboard's Done action goes through the submit button, so it runs the same validation
      // as a tap on the button.
      editTextNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          boolean result = false;
          if (actionId == EditorInfo.IME_ACTION_DONE) {
            buttonSubmitCorporateAditionalInfo.performClick();
            result = true;
          }
          return result;
        }
      });
      String note = getIntent().getStringExtra("note");
      if (!Strings.isNullOrEmpty(note)) {
        editTextNote.setText(note);
      }
    } else {
      editTextNote.setVisibility(View.GONE);
      findViewById(R.id.projectEditTextNoteSeparator).setVisibility(View.GONE);
      findViewById(R.id.editTextNoteDescription).setVisibility(View.GONE);
    }

    costCenterSelector = (LinearLayout) findViewById(R.id.costCenterSelector);
    costCenterSelector.setOnClickListener(this);
    TextView costCenterSelection = (TextView) costCenterSelector.findViewById(R.id.costCenterSelection);
    // After recreation the saved id takes precedence over the intent's initial id. A value of zero
    // or below leaves the cost center unset and shows the select prompt.
    long costCenterId = savedInstanceState != null ? savedInstanceState.getLong("costCenterId", -1L)
        : getIntent().getLongExtra("costCenterId", -1L);
    if (costCenterId > 0) {
      String costCenterName = setCostCenterAndGetName(costCenterId);
      costCenterSelection.setText(costCenterName);
    } else {
      this.costCenterId = -1;
      costCenterSelection.setText(R.string.select);
    }

    boolean projectIdsExist = true;
    // The intent must carry a projectIds array. An empty array means no project is asked for, so
    // the project row and its separator are hidden.
    if (getIntent().getLongArrayExtra("projectIds").length <= 0) {
      projectIdsExist = false;
    }

    projectSelector = (LinearLayout) findViewById(R.id.projectSelector);

    // Reset before the branch so that projectId is -1 whenever the project row is hidden, which is
    // the value submit then returns.
    projectId = -1;
    if (projectIdsExist) {
      projectSelector.setOnClickListener(this);
      TextView projectSelection = (TextView) projectSelector.findViewById(R.id.projectSelection);
      long projectId = savedInstanceState != null ? savedInstanceState.getLong("projectId", -1L)
          : getIntent().getLongExtra("projectId", -1L);
      if (projectId > 0) {
        String projectName = setProjectAndGetName(projectId);
        projectSelection.setText(projectName);
      } else {
        this.projectId = -1;
        projectSelection.setText(R.string.select);
      }
    } else {
      projectSelector.setVisibility(View.GONE);
      findViewById(R.id.costCenterProjectSeparator).setVisibility(View.GONE);
    }

  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the two ids are saved; onCreate rebuilds the labels from the intent arrays.
    outState.putLong("costCenterId", costCenterId);
    outState.putLong("projectId", projectId);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        doBack();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Before Eclair there is no onBackPressed, so the back key is sent to the confirmation here;
    // newer versions reach doBack through onBackPressed.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
      doBack();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // Replaces the default finish so that back always goes through the cancel confirmation.
    doBack();
  }

  private void doBack() {
    showCancelConfirmation();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.costCenterSelector:
        Intent costCenterIntent = new Intent(this, CostCenterSelectionActivity.class);
        costCenterIntent.putExtra("costCenterIds", getIntent().getLongArrayExtra("costCenterIds"));
        costCenterIntent.putExtra("costCenterNames", getIntent().getStringArrayExtra("costCenterNames"));
        startActivityForResult(costCenterIntent, CorporateAdditionalInfoActivity.COST_CENTER_SELECTOR_REQUEST);
        break;
      case R.id.projectSelector:
        Intent projectIntent = new Intent(this, ProjectSelectionActivity.class);
        projectIntent.putExtra("projectIds", getIntent().getLongArrayExtra("projectIds"));
        projectIntent.putExtra("projectNames", getIntent().getStringArrayExtra("projectNames"));
        startActivityForResult(projectIntent, CorporateAdditionalInfoActivity.PROJECT_SELECTOR_REQUEST);
        break;
      case R.id.buttonSubmitCorporateAdditionalInfo:
        // Only the first missing choice is reported, the cost center before the project. A project
        // is required only when projectIds is not empty.
        if (!isValid()) {
          if (costCenterId <= 0) {
            Toast.makeText(this, R.string.corporateAdditionalInfo_selectYourCostCenter, Toast.LENGTH_LONG).show();
            costCenterSelector.requestFocus();
          } else if (getIntent().getLongArrayExtra("projectIds").length != 0) {
            if (projectId <= 0) {
              Toast.makeText(this, R.string.corporateAdditionalInfo_selectYourProject, Toast.LENGTH_LONG).show();
              projectSelector.requestFocus();
            }
          }
        } else if (!isNoteValid()) {
          // At this point the note is either too short or too long, measured against the same
          // noteMinLength (default 0) and noteMaxLength (default 5000) extras that isNoteValid
          // uses. With a minimum of 10, a 4-character note shows the too-small message; with the
          // defaults, a 6000-character note shows the too-big one.
          int length = editTextNote.getText().length();
          int noteMinLength = getIntent().getIntExtra("noteMinLength", 0);
          if (length < noteMinLength) {
            Toast.makeText(this, getString(R.string.corporateAdditionalInfo_fillNoteCorrectly_tooSmall, noteMinLength),
                Toast.LENGTH_SHORT).show();
          } else {
            int noteMaxLength = getIntent().getIntExtra("noteMaxLength", 5000);
            Toast.makeText(this, getString(R.string.corporateAdditionalInfo_fillNoteCorrectly_tooBig, noteMaxLength),
                Toast.LENGTH_SHORT).show();
          }
          editTextNote.requestFocus();
        } else {
          AndroidUtils.hideKeyboard(this, buttonSubmitCorporateAditionalInfo);
          submit();
        }
        break;
      // The custom title view carries no id handled above, so a tap on it lands here and asks
      // whether to cancel.
      default:
        doBack();
        break;
    }
  }

  private boolean isValid() {
    // Valid when a cost center is chosen and either no projects are offered or one is chosen. For
    // example, costCenterId 7 with an empty projectIds array passes even though projectId is -1.
    return costCenterId > 0 && (getIntent().getLongArrayExtra("projectIds").length == 0 || projectId > 0);
  }

  private boolean isNoteValid() {
    int length = editTextNote.getText().length();
    // Passes whenever the note is hidden. Otherwise the length must lie within the inclusive
    // range, because && binds tighter than ||.
    return !getIntent().getBooleanExtra("showNote", false) || length >= getIntent().getIntExtra("noteMinLength", 0)
        && length <= getIntent().getIntExtra("noteMaxLength", 5000);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled selection, or a returned id not above zero, leaves the current choice and its
    // label unchanged.
    if (resultCode == RESULT_OK) {
      long costCenterId;
      String costCenterName;
      String projectName;
      long projectId;
      switch (requestCode) {
        case COST_CENTER_SELECTOR_REQUEST:
          Log.d(TAG, "Corporate cost center selector request returned OK");
          costCenterId = data.getLongExtra("costCenterId", -1L);
          if (costCenterId > 0) {
            costCenterName = setCostCenterAndGetName(costCenterId);
            ((TextView) costCenterSelector.findViewById(R.id.costCenterSelection)).setText(costCenterName);
          }
          break;
        case PROJECT_SELECTOR_REQUEST:
          Log.d(TAG, "Corporate project selector request returned OK");
          projectId = data.getLongExtra("projectId", -1L);
          if (projectId > 0) {
            projectName = setProjectAndGetName(projectId);
            ((TextView) projectSelector.findViewById(R.id.projectSelection)).setText(projectName);
          }
          break;
      }
    }
  }

  /**
   * Set the project id and return it's name as previously set by the intent
   * 
   * @param projectId
   * @return The name of the project
   */
  private String setProjectAndGetName(long projectId) {
    // The id is stored before the lookup. It must appear in projectIds, because its position there
    // indexes the parallel projectNames array.
    this.projectId = projectId;
    long[] projectIds = getIntent().getLongArrayExtra("projectIds");
    int pos = find(projectId, projectIds);
    return getIntent().getStringArrayExtra("projectNames")[pos];
  }

  /**
   * Set the cost center id and return it's name as previously set by the intent
   * 
   * @param costCenterId
   * @return The name of the selected cost center
   */
  private String setCostCenterAndGetName(long costCenterId) {
    // Same lookup as setProjectAndGetName over the cost center arrays: the position found in
    // costCenterIds selects the name at the same index in costCenterNames.
    this.costCenterId = costCenterId;
    long[] costCenterIds = getIntent().getLongArrayExtra("costCenterIds");
    int pos = find(costCenterId, costCenterIds);
    return getIntent().getStringArrayExtra("costCenterNames")[pos];
  }

  /**
   * Linear search that returns the first matching index, or -1 when the id is absent. For ids {4,
   * 9, 9} and id 9 it returns 1.
   */
  private static int find(long id, long[] ids) {
    int pos = -1;
    for (int i = 0; i < ids.length; i++) {
      if (id == ids[i]) {
        return i;
      }
    }
    return pos;
  }

  private void showCancelConfirmation() {
    CustomConfirmDialog confirmDialog = new CustomConfirmDialog();
    confirmDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
        R.string.corporateAdditionalInfo_confirmCancelTitle, R.string.corporateAdditionalInfo_confirmCancel));
    // Yes sets RESULT_CANCELED and closes the activity; No is registered with a null callback.
    confirmDialog.setPositiveButton(getString(R.string.yes), new CustomConfirmDialog.ButtonCallBack() {

      @Override
      public void onClick() {
        CorporateAdditionalInfoActivity.this.setResult(Activity.RESULT_CANCELED);
        CorporateAdditionalInfoActivity.this.finish();
      }
    });
    confirmDialog.setNegativeButton(getString(R.string.no), null);
    FragmentUtils.show(confirmDialog, this, "cancelConfirmationDialog");
  }

  private void submit() {
    String note = editTextNote.getText().toString();
    dialogs.showProgressDialog(getString(R.string.wait), getString(R.string.checkingPhoneNumber), 0);
    Log.d(TAG, "submit costCenterId: '" + costCenterId + "', projectId: '" + projectId + "', note: '" + note + "'");
    // Checks the cost center again before building the result. The names are read back from the
    // selector labels and shortened to 30 characters with Strings.ellipsize. When the project row
    // is hidden, projectId is -1 and projectName is whatever that hidden label holds.
    if (costCenterId > 0) {
      Intent data = new Intent();
      data.putExtra("costCenterId", costCenterId);
      data.putExtra("costCenterName",
          Strings.ellipsize(((TextView) costCenterSelector.findViewById(R.id.costCenterSelection)).getText().toString(), 30));
      data.putExtra("projectId", projectId);
      data.putExtra("projectName",
          Strings.ellipsize(((TextView) projectSelector.findViewById(R.id.projectSelection)).getText().toString(), 30));
      data.putExtra("note", note);
      setResult(Activity.RESULT_OK, data);
    } else {
      Log.w(TAG, "trying to submit costCenterId: '" + costCenterId + "', projectId: '" + projectId + "', note: '"
          + note + "'. This should not happen.");
      setResult(Activity.RESULT_CANCELED);
    }
    // Finishes in both branches, whichever result was set.
    finish();
  }
}
