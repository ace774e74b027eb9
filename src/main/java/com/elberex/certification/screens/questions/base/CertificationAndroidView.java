/*
 * Android view for a paged question test. bindView plugs a QuestionAdapter into the
 * CertificationView pager and routes clicks, page changes and answer selections to the presenter.
 * setData fills the pager and runs onPageChanged(0). On each page change the presenter learns the
 * current question, and neighbouring toolbar progress cells are refreshed. Image items open a
 * zoomable PhotoView whose progress bar and reload button follow the ImageHelper's loading
 * callbacks. Subclasses can enable the toolbar progress strip through isProgressStatusVisible and
 * change the toolbar icon.
 */
package com.elberex.certification.screens.questions.base;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.elberex.certification.R;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.ImagePreview;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.widgets.CertificationView;
import com.elberex.certification.widgets.OnPageChangeListener;
import com.elberex.certification.widgets.StatusView;
import com.elberex.certification.widgets.ToolbarView;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.certification.widgets.pager.QuestionAdapter;
import com.elberex.certification.widgets.pager.QuestionListener;
import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.core.view.image.ImageOptions;
import com.elberex.core.view.image.LoadingListener;
import com.elberex.screens.android.screen.base.AndroidView;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import javax.inject.Inject;

public class CertificationAndroidView<PRESENTER extends CertificationPresenter> extends AndroidView<PRESENTER>
        implements View.OnClickListener, QuestionListener, OnPageChangeListener, SelectionListener<Item> {
    /**
     * Status codes passed as the state of a toolbar progress cell; onPageChanged always gives the
     * current page STATUS_IN_PROGRESS.
     */
    public static final int STATUS_STARTED = -4;
    public static final int STATUS_IN_PROGRESS = -3;
    public static final int STATUS_NOT_CORRECT = -2;
    public static final int STATUS_CORRECT = -1;
    public static final int STATUS_NOT_STARTED = 0;

    private ToolbarView toolbarView;
    private StatusView statusView;
    private CertificationView certificationView;
    private View left;
    private View right;
    private ViewGroup imageView;
    private View imageReload;
    private ProgressBar imageProgress;
    private PhotoView resizableImage;
    private QuestionAdapter adapter;
    private ImageHelper imageHelper;
    /**
     * Requests original-size images and is reused for every showImage call.
     */
    private final ImageOptions imageOptions;

    @Inject
    public CertificationAndroidView(ImageHelper imageHelper) {
        this.imageHelper = imageHelper;
        this.imageOptions = new ImageOptions(Image.Size.ORIGIN);
    }

    @Override
    protected void bindView(View rootView) {
        left = rootView.findViewById(R.id.left);
        right = rootView.findViewById(R.id.right);

        imageView = (ViewGroup) rootView.findViewById(R.id.image_layout);
        resizableImage = (PhotoView) rootView.findViewById(R.id.image);
        toolbarView = (ToolbarView) rootView.findViewById(R.id.toolbar);
        statusView = (StatusView) rootView.findViewById(R.id.status);
        certificationView = (CertificationView) rootView.findViewById(R.id.certification);

        // The adapter exists only after bindView, so methods that use it need the view bound
        // first.
        adapter = new QuestionAdapter(getContext());
        certificationView.setAdapter(adapter);
        adapter.setQuestionListener(this);
        certificationView.setPageChangeListener(this);
        adapter.setAnswersListener(this);
        right.setOnClickListener(this);
        left.setOnClickListener(this);
        toolbarView.setOnBackClickListener(this);
        rootView.findViewById(R.id.image_close).setOnClickListener(this);

        imageReload = rootView.findViewById(R.id.image_reload);
        imageReload.setOnClickListener(this);
        imageProgress = (ProgressBar) rootView.findViewById(R.id.image_progress);
        // A max of 100 matches the percentage computed in onProgressUpdate.
        imageProgress.setMax(100);
    }

    @Override
    public void showed() {
        super.showed();
        // The activity's toolbar shadow is hidden while this screen is shown and restored in
        // hided.
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
    }

    @Override
    public void hided() {
        super.hided();
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_certification;
    }

    @Override
    public void setTitle(String title) {
        toolbarView.setTitle(title);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        // Only the right arrow passes the pager's current position; the other actions carry no
        // argument.
        if (id == R.id.right) {
            getPresenter().onRightClick(certificationView.getPosition());
        } else if (id == R.id.left) {
            getPresenter().onLeftClick();
        } else if (id == R.id.back) {
            getPresenter().onBackClick();
        } else if (id == R.id.image_close) {
            getPresenter().onImageCloseClick();
        } else if (id == R.id.image_reload) {
            getPresenter().onReloadImage();
        }
    }

    public void setData(List<Question> questions) {
        certificationView.setData(questions);
        // This class returns false here, so the strip is hidden unless a subclass overrides it.
        if (isProgressStatusVisible()) {
            toolbarView.showProgressStatus();
            toolbarView.setProgressStatusSize(questions.size());
        } else {
            toolbarView.hideProgressStatus();
        }
        // The first page's logic runs directly so the presenter and progress strip are updated as
        // soon as data arrives.
        onPageChanged(0);
    }

    public void showNextQuestion() {
        certificationView.nextPage();
    }

    public void showPreviousQuestion() {
        certificationView.prevPage();
    }

    public void showAnswered() {
        statusView.setTextCustom(R.string.common_test_answer_given_text);
    }

    public void showNoAnswer() {
        statusView.setTextCustom(R.string.common_no_answ_result_hint_text);
        statusView.clearStatus();
    }

    protected boolean isProgressStatusVisible() {
        return false;
    }

    public void showAnsweredStatus(boolean status) {
        statusView.setStatus(status);
    }

    public void setStatusText(String text) {
        statusView.setStatus(3);
        statusView.setTextCustom(text);
    }

    /**
     * Left is hidden on the first page and right on the last; e.g. with three questions, position
     * 0 hides left and position 2 hides right, and a single question hides both.
     */
    public void updateArrows() {
        int position = certificationView.getPosition();

        if (position == 0)
            left.setVisibility(View.GONE);
        else
            left.setVisibility(View.VISIBLE);

        if (position == adapter.getItemCount() - 1)
            right.setVisibility(View.GONE);
        else
            right.setVisibility(View.VISIBLE);
    }

    public void showImage(Image image) {
        imageView.setVisibility(View.VISIBLE);

        imageHelper.displayImage(resizableImage, image, imageOptions, new LoadingListener() {
            @Override
            public void onProgressUpdate(int current, int total) {
                imageProgress.setVisibility(View.VISIBLE);
                // Float division keeps fractions, e.g. 512 of 2048 gives 0.25 and then 25.
                imageProgress.setProgress((int) ((float) current / total * 100));
            }

            @Override
            public void onComplete() {
                // Each callback switches between the progress bar and the reload button, so at
                // most one of them is visible after a callback.
                imageReload.setVisibility(View.GONE);
                imageProgress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                imageReload.setVisibility(View.VISIBLE);
                imageProgress.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                imageReload.setVisibility(View.GONE);
                imageProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideImage() {
        // The pending load is cancelled first, so its callbacks stop driving the progress and
        // reload views.
        imageHelper.cancel(resizableImage);
        imageView.setVisibility(View.GONE);
    }

    public void showQuestion(int position) {
        // Jumps without animation, and runs the page-change logic only if the pager now reports
        // the requested position.
        certificationView.setPage(position, false);
        if (certificationView.getPosition() == position) {
            onPageChanged(position);
        }
    }

    public void setLogo(Image image) {
        imageHelper.displayImage(
                toolbarView.getLogoView(),
                image,
                new ImageOptions(Image.Size.ORIGIN)
        );
    }

    public void showLogo() {
        toolbarView.showLogo();
    }

    public void hideLogo() {
        toolbarView.hideLogo();
    }

    public void updateProgressStatus(int position, int state) {
        toolbarView.updateProgressStatus(position, state);
    }

    protected void setToolbarIconResource(int id) {
        toolbarView.setIconDrawable(id);
    }

    public void setSwipeEnabled(boolean enabled) {
        certificationView.setScrollEnabled(enabled);
    }

    public void showAnswers(boolean show) {
        adapter.showAnswers(show);
    }

    public void setAnswersEnabled(boolean enabled) {
        adapter.setAnswersEnabled(enabled);
    }

    public void showAnswer(int position, boolean show) {
        adapter.showAnswers(position, show);
    }

    public QuestionAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentPosition() {
        return certificationView.getPosition();
    }

    @Override
    public void onSelect(Question question, int answerPosition, boolean isSelected) {
        // The presenter also gets the adapter's view of whether every question has a selection.
        getPresenter().onQuestionAnswered(question, answerPosition, isSelected, adapter.isAllSelected());
    }

    @Override
    public void onPageChanged(int position) {
        // Guards against reading items from an empty adapter before data is set.
        if (adapter.getItemCount() == 0)
            return;

        getPresenter().onPageChanged(adapter.getItems().get(position), position);

        // Neighbours take their status from the presenter; e.g. at position 0 of 5 only position 1
        // is refreshed. The current page is marked last, so its in-progress state wins.
        if (position - 1 >= 0) {
            updateProgressStatus(
                    position - 1,
                    getPresenter().getStatusForItemOnPosition(position - 1)
            );
        }
        if (position + 1 < getAdapter().getItemCount()) {
            updateProgressStatus(
                    position + 1,
                    getPresenter().getStatusForItemOnPosition(position + 1)
            );
        }
        updateProgressStatus(position, STATUS_IN_PROGRESS);

        toolbarView.scrollProgressStatusToPosition(position);
    }

    /**
     * Selections of plain items reach the presenter only for image previews, which open or close
     * the image view.
     */
    @Override
    public void onSelect(Item data, int position, boolean isSelected) {
        if (data instanceof ImagePreview) {
            getPresenter().onImageClick(((ImagePreview) data).getImage(), isSelected);
        }
    }

    public void setTitleRed(boolean isWrong) {
        // The toolbar's activated state carries the wrong-answer styling.
        toolbarView.setActivated(isWrong);
    }

    public void requestFinish() {
        // The presenter receives the adapter's full item list, and the keyboard is hidden
        // afterwards.
        getPresenter().onFinish(getAdapter().getItems());
        hideKeyboard();
    }

    public void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(R.string.common_alert_message_cancel_final_test);
        // Confirming interrupts the test with the current items; the cancel button has no
        // listener, so it only closes the dialog.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> getPresenter().onInterrupt(getAdapter().getItems()));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        alertDialogBuilder.show();
    }
}
