package com.elberex.info.screens.main.adapters;

import android.view.ViewGroup;

import com.elberex.info.R;
import com.elberex.info.screens.main.CategoryForView;
import com.elberex.info.screens.main.MainPresenter;
import com.elberex.info.screens.main.holders.CategoryHolder;
import com.elberex.screens.android.screen.list.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Info list adapter
 */
public class InfoAdapter extends ListAdapter<MainPresenter, CategoryForView, CategoryHolder> {
    /**
     * Passed to every holder so a click marks the row selected and refreshState restores selection
     * from the presenter.
     */
    private final boolean isTablet;
    /**
     * Category list
     */
    private List<CategoryForView> categories;

    public InfoAdapter(MainPresenter mainPresenter, boolean isTablet) {
        super(mainPresenter);
        this.isTablet = isTablet;
        categories = new ArrayList<>();
        // Stable ids come from getItemId, so category ids must be unique in the list or rows will
        // be confused when redrawn.
        setHasStableIds(true);
    }

    @Override
    protected CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType, MainPresenter presenter) {
        return new CategoryHolder(inflateView(parent, R.layout.item_category_download), isTablet, presenter);
    }

    @Override
    public CategoryForView getItem(int position) {
        return categories.get(position);
    }

    /**
     * Добавляет создает запись в списке category
     *
     * @param position позиция в списке категорий
     * @param data     данные по категории, отображаемые на экране
     */
    public void add(int position, CategoryForView data) {
        // Sends no change notification, so the caller must notify or the list shows stale rows.
        categories.add(position, data);
    }

    /**
     * Задает список категорий
     *
     * @param data данные по категорям, отображаемые на экране
     */
    public void set(List<CategoryForView> data) {
        // The list is copied rather than kept, so later changes to the caller's list are not seen
        // here.
        categories.clear();
        categories.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Перезаписывает данные для категории
     *
     * @param data данные по категории, отображаемые на экране
     */
    public void set(CategoryForView data) {
        // Only the first entry with a matching id is replaced; an unknown id changes nothing and
        // notifies nothing.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == data.getId()) {
                categories.set(i, data);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Добавляет категорию
     *
     * @param data данные по категории, отображаемые на экране
     */
    public void add(CategoryForView data) {
        categories.add(data);
        // Notifying only the last position keeps running animations, because the item is always
        // appended at the end.
        notifyItemInserted(categories.size() - 1);
    }

    /**
     * Изменяет данные отображаемые в прогрессе, шаги для категории
     *
     * @param categoryId идентификатор категории
     * @param progress   процент загрузки
     * @param step       шаг загрузки
     * @param count      количество скачанных частей
     * @param countMax   количество частей
     */
    public void setDownloadProgressToCategory(int categoryId, int progress, int step, int count, int countMax) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == categoryId) {
                // The stored object is changed in place, so any other holder of this reference
                // sees the new progress too.
                CategoryForView data = categories.get(i);
                data.setProgress(progress);
                data.setStep(step);
                data.setCount(count);
                data.setCountMax(countMax);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The int id is widened to long; negative ids stay valid as stable ids.
        return categories.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Сообщает позицию категории в списке
     *
     * @param id идентификатор категории
     * @return позиция
     */
    public int getItemPosition(int id) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == id) {
                return i;
            }
        }
        // Returns -1 when the id is absent, so callers must check before using it as a position.
        return -1;
    }
}
