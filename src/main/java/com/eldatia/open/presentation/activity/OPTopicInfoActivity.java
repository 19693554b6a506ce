/*
 * Lets the user edit a topic's title, abstract, auto-join setting and cover image, then sends the
 * changes through OPTopicInfoPresenter. init fills the form from a serialized topic in the intent
 * extras and keeps its id. Picking an image starts OPActivityManager.pickImages, and
 * onActivityResult compresses the first chosen path into imageFile. update passes the text fields,
 * autoJoin and imageFile to presenter.updateTopic, and the presenter calls refreshInfo back, which
 * closes the screen.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.network.body.OPTopicRequestBody;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.presenter.OPTopicInfoPresenter;
import com.eldatia.open.presentation.view.OPITopicInfoView;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.presentation.widget.OPSwitchButton;

import java.io.File;
import java.util.ArrayList;

public class OPTopicInfoActivity extends OPBaseActivity implements OPITopicInfoView {
  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.title_et) EditText titleEt;
  @Bind(R.id.abstract_et) EditText abstractEt;
  @Bind(R.id.auto_join_btn) OPSwitchButton autoJoinBtn;
  @Bind(R.id.image_iv) SimpleDraweeView imageIv;
  @Bind(R.id.delete_btn) OPIconButton deleteBtn;
  @Bind(R.id.auto_join_tip_tv) TextView autoJoinTipTv;

  private OPTopicInfoPresenter presenter;

  /**
   * Set only from the intent's topic; while it is null, update sends nothing.
   */
  private String topicId;
  /**
   * Compressed cover picked in this session; null until an image is picked and again after
   * deleteImg, and passed to updateTopic as it stands.
   */
  private File imageFile;
  boolean autoJoin;
  /**
   * Given to the picker as the current selection and replaced by the picker's result list.
   */
  private ArrayList<String> selectedImages;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic_info);
    ButterKnife.bind(this);

    init();
  }

  private void init() {
    setupToolbar(toolbar, "");
    setRightToolbarText("更新");

    presenter = new OPTopicInfoPresenter(this);

    // If the extra is absent the form stays empty and topicId stays null, which turns update into
    // a no-op.
    OPTopicDetailModel topic =
        (OPTopicDetailModel) getIntent().getExtras().getSerializable("topic_detail");
    if (topic != null) {
      imageIv.setImageURI(topic.getImage().getImageLargeUri());
      titleEt.setText(topic.getTitle());
      // Puts the cursor after the last character of the loaded title.
      titleEt.setSelection(topic.getTitle().length());
      abstractEt.setText(topic.getAbstractStr());
      topicId = topic.getId();
      autoJoin = topic.isAutoJoin();
      autoJoinBtn.setState(autoJoin);
      deleteBtn.setVisibility(View.VISIBLE);
      updateAutoJoinTip();
    }

    // Each toggle updates autoJoin, applies it back to the switch and refreshes the tip, so the
    // field, the switch and the tip text agree.
    autoJoinBtn.setOnStateChangedListener(new OPSwitchButton.OnStateChangedListener() {
      @Override
      public void onChecked() {
        autoJoin = true;
        autoJoinBtn.setState(autoJoin);
        updateAutoJoinTip();
      }

      @Override
      public void onUnchecked() {
        autoJoin = false;
        autoJoinBtn.setState(autoJoin);
        updateAutoJoinTip();
      }
    });

    selectedImages = new ArrayList<>();
  }

  final void updateAutoJoinTip() {
    if (autoJoin) {
      autoJoinTipTv.setText("OPEN认证大拿可直接参与节目");
    } else {
      autoJoinTipTv.setText("参与节目需要经过你的同意");
    }
  }

  /**
   * Builds the body from the current text and the autoJoin flag at click time; imageFile may be
   * null when no new image was picked.
   */
  @OnClick(R.id.right_toolbar_btn) void update() {
    if (topicId != null) {
      OPAnalyticUtil.reportAction(this, "topic_manage_update");
      OPTopicRequestBody topic = new OPTopicRequestBody();
      topic.setTitle(titleEt.getText().toString());
      topic.setAbstractStr(abstractEt.getText().toString());
      topic.setAutoJoin(autoJoin);
      presenter.updateTopic(topicId, topic, imageFile);
    }
  }

  @OnClick(R.id.photo_btn) void uploadImg() {
    OPActivityManager.pickImages(this, selectedImages);
  }

  /**
   * Clears the preview and the picked image, and hides the button.
   */
  @OnClick(R.id.delete_btn) void deleteImg() {
    imageIv.setImageURI(null);
    imageFile = null;
    deleteBtn.setVisibility(View.GONE);
  }

  /**
   * The presenter's completion callback; this screen finishes rather than reloading the topic.
   */
  @Override public void refreshInfo() {
    finish();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Other request codes and cancelled results are ignored, leaving imageFile and the preview
    // unchanged.
    if (requestCode == 4097 && resultCode == RESULT_OK) {
      selectedImages = data.getStringArrayListExtra("select_result");
      // Compress the first picked image before showing and uploading it
      imageFile = OPBitmapUtil.saveImageToCache(this, selectedImages.get(0), 80);
      // The preview shows the cached compressed file, and the delete button is shown again so the
      // pick can be undone.
      imageIv.setImageURI(Uri.fromFile(imageFile));
      deleteBtn.setVisibility(View.VISIBLE);
    }
  }
}
