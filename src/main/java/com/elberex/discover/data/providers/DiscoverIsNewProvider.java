package com.elberex.discover.data.providers;

import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.discover.DiscoverDao;
import com.elberex.discover.data.beans.DiscoverIsNewBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The discovers whose new mark was cleared on the device, until the server has them.
 */
public class DiscoverIsNewProvider extends DaoExtender<Integer, DiscoverIsNewBean> {
    /**
     * This is the section name the stored ids are sent under.
     */
    public static final String DISCOVERS = "discovers";

    @Inject
    public DiscoverIsNewProvider(@DiscoverDao DaoProvider store) throws SQLException {
        super(store, DiscoverIsNewBean.class);
    }

    /**
     * The stored ids as one IsNewDto under "discovers"; none when nothing is stored.
     */
    public List<IsNewDto> getChanges() {
        // Each stored row holds only an id, so every row becomes one id.
        List<Integer> ids = new ArrayList<>();
        for (DiscoverIsNewBean bean : getList()) {
            ids.add(bean.getId());
        }
        List<IsNewDto> changes = new ArrayList<>();
        if (!ids.isEmpty()) {
            changes.add(new IsNewDto(DISCOVERS, ids));
        }
        return changes;
    }
}
