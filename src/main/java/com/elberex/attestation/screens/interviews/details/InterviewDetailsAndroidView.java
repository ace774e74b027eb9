package com.elberex.attestation.screens.interviews.details;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elberex.attestation.R;
import com.elberex.attestation.screens.DetailsDownloadsViewMiddleware;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.ElberexButton;

import javax.inject.Inject;

/**
 * Класс View детальной информации об опросе
 * является наследником BaseDetailsView<P>
 */

public class InterviewDetailsAndroidView extends BaseDetailsView<InterviewDetailsPresenter> {

    /**
     * Название опроса
     */
    private TextView titleTextView;

    /**
     * Уровень тестирования
     */
    private TextView levelTextView;

    /**
     * Описание опроса
     */
    private TextView descriptionTextView;

    /**
     * Кол-во вопросов в опросе
     */
    private TextView questionCountTextView;

    /**
     * Кнопка начала теста
     */
    private View buttonStartView;

    /**
     * Информация о пройденности теста
     */
    private View completedView;

    /**
     * Фоновое изображение
     */

    private View backgroundImage;

    /**
     * Информация(шапка) перед описанием
     */
    private View descriptionLayout;

    /**
     * Кнопка скачивания илти удаления данных
     */
    private DetailsDownloadsViewMiddleware downloadsMiddleware;

	/**
	 * Passed to the downloads middleware, which uses it for network-related dialogs.
	 */
	private final NetworkDialogWrapper networkDialogWrapper;
	/**
	 * Renders the description HTML so that links inside it can be handled.
	 */
	private final DeepLinkHandler deepLinkHandler;

	/**
     * Конструктора класса InterviewDetailsAndroidView
     */

    @Inject
    private InterviewDetailsAndroidView(final NetworkDialogWrapper networkDialogWrapper, final DeepLinkHandler deepLinkHandler) {
	    // Private and built only through injection.
	    this.networkDialogWrapper = networkDialogWrapper;
	    this.deepLinkHandler = deepLinkHandler;
    }

    /**
     * @param convertView - производит байдинг xml полей
     */
    @Override
    protected void bindView(View convertView) {

        // The view fields are null until bindView runs, so the setters must not be called earlier.
        titleTextView = (TextView) convertView.findViewById(R.id.title);
        levelTextView = (TextView) convertView.findViewById(R.id.level_name);
        questionCountTextView = (TextView) convertView.findViewById(R.id.question_count);
        descriptionTextView = (TextView) convertView.findViewById(R.id.description_test);
        descriptionLayout = convertView.findViewById(R.id.description_layout);
        buttonStartView = convertView.findViewById(R.id.button_start);
        completedView = convertView.findViewById(R.id.completed);
        backgroundImage = convertView.findViewById(R.id.back_image);

        // The presenter decides whether the interview may open, based on the offline and
        // downloaded state.
        buttonStartView.setOnClickListener(view -> getPresenter().onStartInterviewClick());

        ElberexButton downloadButton = (ElberexButton) convertView.findViewById(R.id.download_content);
        // The middleware owns the download button state; the trailing true is passed as the
        // middleware expects.
        downloadsMiddleware = new DetailsDownloadsViewMiddleware(getPresenter().getDownloadsMiddleware(), convertView, downloadButton, true, networkDialogWrapper);
    }

    /**
     * Переопределение функции интерфейса
     *
     * @return R.layout.screen_attestation_interview_details - стандартный layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.screen_attestation_interview_details;
    }

    /**
     * Обработка события, которое говорит, что данные прогрузились
     */
    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // The title is a fixed string resource rather than the interview name.
        String title = getContext().getString(R.string.tests_details_interview_title);
        setTitle(title);
    }

    /**
     * @param value - название уровня
     */
    public void setLevelName(String value) {
        // The level view is null-checked because the layout may not contain it.
        if (levelTextView != null) {
            levelTextView.setText(value);
        }
    }

    /**
     * @param value - название опроса
     */
    public void setName(String value) {
        titleTextView.setText(value);
    }

    /**
     * функция для установки описания опроса
     *
     * @param value - рекомендации к проведению опроса
     */
    public void setDescription(String value) {
        // An empty description hides its header but keeps its space, since INVISIBLE still takes
        // up layout.
        if (!StringUtils.isEmpty(value)) {
            descriptionLayout.setVisibility(View.VISIBLE);
            // The HTML is parsed before the link handler is applied; the callback returns null.
            deepLinkHandler.handle(descriptionTextView, Html.fromHtml(value), () -> null);
        } else {
            descriptionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * функция для установки кол-ва вопросов для опроса
     *
     * @param value - кол-во вопросов
     */
    public void setQuestionCount(int value) {
        // The count is passed twice: once to choose the plural form and once to fill the format
        // argument.
        questionCountTextView.setText(getContext().getResources().getQuantityString(R.plurals.tests_details_question_count, value, value));
    }

    /**
     * функция для установки опроса, как пройденного
     */
    public void showAsCompleted() {
        // The completed state hides the start button; enabling the background image acts as the
        // visual marker.
        completedView.setVisibility(View.VISIBLE);
        buttonStartView.setVisibility(View.GONE);
        backgroundImage.setEnabled(true);
    }

    /**
     * функция для установки опроса, как доступного
     */
    void showAsAvailable() {
        // Reverses showAsCompleted exactly; these two methods must stay symmetric.
        completedView.setVisibility(View.GONE);
        buttonStartView.setVisibility(View.VISIBLE);
        backgroundImage.setEnabled(false);
    }

    /**
     * Скрыть кнопку Начать тест
     */
    public void hideStartButton() {
        // Used when an interview has zero questions, even though it is not completed.
        buttonStartView.setVisibility(View.GONE);
    }

    /**
     * Показать кнопку скачивания
     */
    public void showDownloadContentButton() {
        // Calls before bindView would use a null middleware.
        downloadsMiddleware.showDownloadContentButton();
    }

    /**
     * Спрятать кнопку скачивания
     */
    public void hideDownloadContentButton() {
        downloadsMiddleware.hideDownloadContentButton();
    }

    /**
     * Если нет прикрепленного контента - показать alert
     */
    public void showAlertHasContent() {
        // Shown when the user is offline and the content is not downloaded.
        downloadsMiddleware.showAlertHasContent();
    }
}
