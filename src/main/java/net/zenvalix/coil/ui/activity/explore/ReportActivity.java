/*
 * Lets the user pick one of four report reasons and send it against a post or a message. initViews
 * reads the target kind and id from the intent. bindListeners fills the grid with the reasons and
 * keeps the send button disabled until a cell is tapped. onClick sends the chosen reason through
 * ReportPresenter. The reply returns in onFailure, which shows a tip and closes the screen on
 * success, and shows the server error otherwise.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirator.base.response.BaseResponse;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.presenter.ReportPresenter;
import net.zenvalix.coil.callback.StatusCallback;
import net.zenvalix.coil.entity.ReportEntity;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.type.EnumReportType;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.ReportAdapter;
import net.zenvalix.coil.utils.ResourceStrings;

/**
 * 用于举报
 */

public class ReportActivity extends BaseActivity implements StatusCallback {
  /**
   * 帖子 聊天
   */
  public enum ReportStyle {
    /**
     * The ordinals 0 and 1 are the values the "ReportStyle" intent extra carries; onClick compares
     * against Post.ordinal().
     */
    Post,
    Message
  }

  @Bind(R.id.btn_send)
  Button mBtnSend;
  @Bind(R.id.gv_report)
  GridView mGvReport;
  private ReportAdapter optionAdapter;
  private List<ReportEntity> reports = new ArrayList<>();
  private int reportStyle = 0;//0帖子 1消息
  /**
   * The id of the post or message being reported; it is 0 when the "ReportId" extra is missing.
   */
  private int reportId = 0;

  private ReportPresenter reportPresenter=new ReportPresenter(this);

  @Override
  public void onFailure(BaseResponse response) {
    // Receives every reply, successful or not, so isSuccess decides between the close path and the
    // error path.
    if (response.isSuccess()){
      showIconTip(R.drawable.explore_button_home_report_prompt,ResourceStrings.getString2(R.string.ReportMessage_8));
      finish();
    }else {
      ServerErrorMessage.showError(response);
    }
  }

  @Override
  protected void bindListeners() {
    super.bindListeners();
    ButterKnife.bind(this);
    StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.coil_setting_gray));
    // Reasons appear in the grid in this order. Each carries its EnumReportType value as the id
    // that is sent, and each starts unselected.
    reports.add(new ReportEntity(ResourceStrings.getString2(R.string.ReportMessage_4), EnumReportType.Porn.value(), false));
    reports.add(new ReportEntity(ResourceStrings.getString2(R.string.ReportMessage_5), EnumReportType.Advertisement.value(), false));
    reports.add(new ReportEntity(ResourceStrings.getString2(R.string.ReportMessage_6), EnumReportType.Privacy.value(), false));
    reports.add(new ReportEntity(ResourceStrings.getString2(R.string.ReportMessage_7), EnumReportType.Politics.value(), false));
    optionAdapter = new ReportAdapter(reports, this);
    mGvReport.setAdapter(optionAdapter);
    mGvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a cell is the only place the send button becomes enabled.
        optionAdapter.selectPosition(position);
          mBtnSend.setEnabled(true);
      }
    });
    // Keeps send unusable until a reason is chosen.
    mBtnSend.setEnabled(false);
  }

  @Override
  protected void initAfterCreate() {
    setupToolbar(ResourceStrings.getString2(R.string.coil_report_case),true);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_report;
  }

  @Override
  protected void initViews() {
    reportStyle = getIntent().getIntExtra("ReportStyle", 0);
    reportId = getIntent().getIntExtra("ReportId", 0);
  }

  @OnClick(R.id.btn_send)
  public void onClick() {
    // A selected id of 0 counts as no choice and shows an alert instead of sending.
    if (optionAdapter.getSelectedReportId() != 0) {
      // Any style other than Post's ordinal 0 is reported as a message, including unexpected extra
      // values.
      if (reportStyle==ReportStyle.Post.ordinal()) {
        reportPresenter.reportPost(optionAdapter.getSelectedReportId(),reportId);
      }else{
        reportPresenter.reportMessage(optionAdapter.getSelectedReportId(),reportId);
      }
    }else
      showAlert( ResourceStrings.getString2(R.string.ReportMessage_3));
  }

  @Override
  protected void onDestroy() {
    // Cancels before unbinding, so a late reply cannot reach the cleared views.
    reportPresenter.cancelRequest();
    ButterKnife.unbind(this);
    super.onDestroy();
  }
}
