/*
 * Fills one category row of a list and wires its clicks to the presenter. The constructor looks up
 * the row's views once and sets click handlers that call getActualData() only when a click
 * happens, so they act on whatever item is bound at that moment. refreshState rewrites the row
 * from a CategoryForView on every bind. It sets the title, icon, badge, interactive mark and
 * tablet selection first. Then the download status picks which action buttons show, whether the
 * progress bar is visible and which formatted text fills the subtitle.
 */
package com.elberex.info.screens.main.holders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.BadgeView;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.info.R;
import com.elberex.info.screens.main.CategoryForView;
import com.elberex.info.screens.main.MainPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * Info item holder
 */
public class CategoryHolder extends ScreenViewHolder<CategoryForView, MainPresenter> {
    /**
     * Тело записи
     */
    private View body;
    /**
     * Иконка подкатегории
     */
    private ElberexImageView icon;
    /**
     * Заголовок категории
     */
    private TextView title;
    /**
     * Подзаголовок
     */
    private TextView subtitle;

    /**
     * Метка Интерактивной новой категории
     */
    private ImageView interactive;
    /**
     * Бэйдж новый
     */
    private BadgeView badgeIsNew;

    /**
     * Кнопка "отмена загрузки"
     */
    private View cancelButton;
    /**
     * Кнопка "Стоп Загрузки"
     */
    private View stopButton;
    /**
     * Кнопка "Пауза"
     */
    private View pauseButton;
    /**
     * Кнопка "Загрузить"
     */
    private View downloadButton;
    /**
     * Кнопка "убрать из очереди"
     */
    private View queueRemoveButton;

    /**
     * Прогрессбар загрузки
     */
    private ProgressBar progress;

    /**
     * Values passed to showAction; each one makes exactly one of the five action buttons visible.
     */
    private enum Actions {
        DOWNLOAD,
        CANCEL,
        REMOVE,
        PAUSE,
        STOP,
    }

    /**
     * Fixed at construction. When true, a row click marks the row as selected, and refreshState
     * restores the selection state from the presenter.
     */
    private final boolean isTablet;

    public CategoryHolder(View itemView, boolean isTablet, MainPresenter presenter) {
        super(itemView, presenter);
        this.body = itemView.findViewById(R.id.body);
        this.icon = itemView.findViewById(R.id.icon);
        this.title = itemView.findViewById(R.id.title);
        this.subtitle = itemView.findViewById(R.id.subtitle);
        this.interactive = itemView.findViewById(R.id.icon_interactive);
        this.badgeIsNew = itemView.findViewById(R.id.is_new);
        this.progress = itemView.findViewById(R.id.progress);

        this.downloadButton = itemView.findViewById(R.id.download_layout);
        this.queueRemoveButton = itemView.findViewById(R.id.remove_queue_layout);
        this.cancelButton = itemView.findViewById(R.id.cancel_layout);
        this.pauseButton = itemView.findViewById(R.id.pause_layout);
        this.stopButton = itemView.findViewById(R.id.stop_layout);
        this.isTablet = isTablet;

        // On tablets the row is marked selected before the presenter is told, so the highlight
        // shows even before any rebind.
        itemView.setOnClickListener(v -> {
            if (isTablet) {
                setSelected(true);
            }
            getPresenter().onCategoryClick(getActualData().getId(), false);
        });
        // Each button hands the whole bound item to the presenter, not just its id.
        downloadButton.setOnClickListener(v -> getPresenter().onDownloadClick(getActualData()));
        cancelButton.setOnClickListener(v -> getPresenter().onCancelDownload(getActualData()));
        pauseButton.setOnClickListener(v -> getPresenter().onPauseDownload(getActualData()));
        queueRemoveButton.setOnClickListener(v -> getPresenter().onRemoveDownload(getActualData()));
        stopButton.setOnClickListener(v -> getPresenter().onStopDownload(getActualData()));
    }

    /**
     * Holders are reused for different items, so every view touched here is set on each call. The
     * progress bar is hidden and the subtitle cleared before the status branches, so a row that
     * showed a download earlier does not keep a visible bar or stale text.
     */
    @Override
    public void refreshState(CategoryForView data) {
        setTitle(data.getTitle());

        // An imageFolder of 0 means there is no folder drawable: the item's Image is shown and the
        // subtitle is visible. Otherwise the drawable is painted on a coloured square and the
        // subtitle is hidden.
        if (data.getImageFolder() == 0) {
            setIcon(data.getImage());
            subtitle.setVisibility(View.VISIBLE);
        } else {
            setIcon(data.getImageFolder(), data.getColor());
            subtitle.setVisibility(View.GONE);
        }

        // Items with html get only a flag badge when newCount is above zero, together with the
        // interactive mark. All other items get a numeric count badge.
        if (data.getHtml() != null) {
            setAsNewInteractive(data.getNewCount() > 0);
        } else {
            setAsNew(data.getNewCount());
        }
        interactive.setVisibility(data.getHtml() != null ? View.VISIBLE : View.GONE);
        // Selection is read back from the presenter because a reused holder may still carry the
        // selected state of a previous item.
        if (isTablet) {
            setSelected(getPresenter().isItemSelected(data.getId()));
        }
        progress.setProgress(data.getProgress());
        progress.setVisibility(View.GONE);
        subtitle.setText("");
        subtitle.setSelected(false);

        long fullSize = data.getFullSize();

        // Negative ids and a zero fullSize both hide every action button and leave the subtitle
        // empty. Only items with a nonzero size get buttons and text that depend on their status.
        if (data.getId() < 0) {
            showAction();
        } else if (fullSize == 0) {
            showAction();
        } else {
            // Disabled colour is the default for all statuses; only the downloading case switches
            // the subtitle to the correct colour.
            subtitle.setTextColor(subtitle.getResources().getColor(R.color.disabled));
            String sFullSize = Formatter.formatShortFileSize(subtitle.getContext(), fullSize);
            // Current size is (fullSize / 100) * progress in integer arithmetic. For example, a
            // fullSize of 2000 bytes at progress 25 gives 20 * 25 = 500 bytes.
            String sCurrSize = Formatter.formatShortFileSize(subtitle.getContext(), (fullSize / 100) * data.getProgress());
            switch (data.getDownloadStatusInfo()) {
                case NONE:
                    showAction(Actions.DOWNLOAD);
                    // A negative fullSize still reaches this switch and shows the status buttons,
                    // but these checks then leave the subtitle empty.
                    if (fullSize > 0) {
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_download_text, sFullSize));
                    }
                    break;
                case IN_QUEUE:
                    showAction(Actions.CANCEL);
                    if (fullSize > 0) {
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_in_queue, sFullSize));
                    }
                    break;
                case DOWNLOADED:
                    showAction(Actions.REMOVE);
                    if (fullSize > 0) {
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloaded_text, sFullSize));
                    }
                    break;
                // Subtitle choice while downloading: html items show bytes done out of total.
                // Items with imageSize 0 show a bytes variant without a part. Items with pdfSize 0
                // show parts downloaded out of the part count. Other items show parts for step 1
                // and bytes for step 2, and any other step leaves the subtitle empty.
                case DOWNLOADING:
                    progress.setVisibility(View.VISIBLE);
                    showAction(Actions.PAUSE, Actions.STOP);
                    if (fullSize > 0) {
                        subtitle.setTextColor(subtitle.getResources().getColor(R.color.correct));
                        if (data.getHtml() != null) {
                            subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text, sCurrSize, sFullSize));
                        } else if (data.getImageSize() == 0) {
                            subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text_two_without_part, sCurrSize, sFullSize));
                        } else if (data.getPdfSize() == 0) {
                            subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text_one_without_part, data.getCount(), data.getCountMax()));
                        } else {
                            if (data.getStep() == 1) {
                                subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text_one, data.getCount(), data.getCountMax()));
                            } else if (data.getStep() == 2) {
                                subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text_two, sCurrSize, sFullSize));
                            }
                        }
                    }
                    break;
                // The bar stays visible at the stored progress, and the download and stop buttons
                // are offered instead of pause and stop.
                case PAUSED:
                    progress.setVisibility(View.VISIBLE);
                    showAction(Actions.DOWNLOAD, Actions.STOP);
                    if (fullSize > 0) {
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_pause_text, sCurrSize, sFullSize));
                    }
                    break;
            }
        }

    }

    /**
     * Изменяет заголовок
     *
     * @param title заголовок
     */
    private void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Отображает количество непросмотренных материалов
     *
     * @param badgeCount кол-во
     */
    private void setAsNew(int badgeCount) {
        // Counts above 99 are replaced by a fixed string resource. For example, 150 shows that
        // resource, 42 shows "42", and 0 or any negative count hides the badge.
        if (badgeCount > 0) {
            badgeIsNew.setVisibility(View.VISIBLE);
            if (badgeCount > 99) {
                badgeIsNew.setText(R.string.common_is_new_99);
            } else {
                badgeIsNew.setText(String.valueOf(badgeCount));
            }
        } else {
            badgeIsNew.setVisibility(View.GONE);
        }
    }

    /**
     * Отображает информацию, имеются ли новые материалы
     *
     * @param showFlag true - имеются новые
     */
    private void setAsNewInteractive(boolean showFlag) {
        // The badge text is a fixed flag resource rather than a number, because only the presence
        // of new material is known here.
        if (showFlag) {
            badgeIsNew.setText(R.string.common_is_new_status_flag_badge);
            badgeIsNew.setVisibility(View.VISIBLE);
        } else {
            badgeIsNew.setVisibility(View.GONE);
        }
    }

    /**
     * Отображает квадраную иконку в нужном цвете
     *
     * @param id    id drawable
     * @param color цвет
     */
    private void setIcon(int id, int color) {
        // 48dp converted to pixels at the display density; at a density of 3.0 this gives 144
        // pixels for each side of the square.
        int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, icon.getContext().getResources().getDisplayMetrics());
        // The color parameter is a resource id and is resolved here, not a colour value.
        int bgColor = icon.getContext().getResources().getColor(color);
        Drawable draw = icon.getContext().getResources().getDrawable(id);
        // The square is filled with the background colour, then the drawable is drawn over the
        // full square bounds and the result is set as the icon bitmap.
        Bitmap bitmap = Bitmap.createBitmap(d, d, Bitmap.Config.RGB_565);
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(bgColor);
        int b = d / 8;
        draw.setBounds(new Rect(0, 0, d, d));
        draw.draw(bitmapCanvas);
        icon.setImageBitmap(bitmap);
    }

    /**
     * Отображает иконку иерархии
     *
     * @param image иконка
     */
    private void setIcon(Image image) {
        // Delegates to the custom image view, which takes the Image object directly.
        icon.setImage(image);
    }

    /**
     * показывает в нужном состоянии кнопку действий
     *
     * @param actions действия, которые можно обработать
     */
    private void showAction(Actions... actions) {
        // All five buttons are hidden first, so only the requested ones end up visible; calling
        // with no arguments hides every action button.
        downloadButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        queueRemoveButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        for (Actions act : actions) {
            switch (act) {
                case DOWNLOAD:
                    downloadButton.setVisibility(View.VISIBLE);
                    break;
                case CANCEL:
                    queueRemoveButton.setVisibility(View.VISIBLE);
                    break;
                case REMOVE:
                    cancelButton.setVisibility(View.VISIBLE);
                    break;
                case PAUSE:
                    pauseButton.setVisibility(View.VISIBLE);
                    break;
                case STOP:
                    stopButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Выбирает запись на планшете
     *
     * @param selected true - выбрать
     */
    private void setSelected(boolean selected) {
        // Uses the root view's own selected flag, which is what the tablet row click and
        // refreshState both toggle.
        itemView.setSelected(selected);
    }
}
