package com.elberex.discover.actions;

import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.dto.post.DiscoverLikeDTO;
import com.elberex.discover.services.DiscoverRetrofitService;

import io.reactivex.Single;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Sends the user's like or unlike of one material and mirrors it on the local bean.
 */
public class LikeAction extends Action {

    private final DiscoverRetrofitService api;
    private DiscoverLikeDTO sendMaterial;
    private DiscoverBean tempMaterial;

    @Inject
    public LikeAction(DiscoverRetrofitService api) {
        this.api = api;
    }

    /**
     * Поставить лайк (не счетчик лайков, а именно пользователю нравится видео)
     *
     * @param id идентификатор видео, которое лайкнули
     */
    public void like(int id) {
        sendMaterial = new DiscoverLikeDTO(id, 1);
    }

    /**
     * Убрать лайк (не счетчик лайков, а именно пользователю нравится видео).
     *
     * @param id идентификатор видео, лайк которого убрали
     */
    public void dislike(int id) {
        sendMaterial = new DiscoverLikeDTO(id, 0);
    }

    @Override
    public Single execute() {
        // With no prior like or dislike call, completes at once with a placeholder object.
        if (sendMaterial == null) {
            return Single.just(new Object());
        }

        return api.sendLikes(Collections.singletonList(sendMaterial))
                .doOnEvent((result, error) -> {
                    tempMaterial.setChanged(true);
                    if (!tempMaterial.isLiked()) {
                        tempMaterial.setLikes(tempMaterial.getLikes() + 1);
                        tempMaterial.setLiked(true);
                    } else {
                        tempMaterial.setLikes(tempMaterial.getLikes() - 1);
                        tempMaterial.setLiked(false);
                    }
                });
    }

    /**
     * Метод, переключающий состояние лайка пользователя у видео
     *
     * @param tempMaterial временный объект видео
     */
    public void toggleLike(DiscoverBean tempMaterial) {
        this.tempMaterial = tempMaterial;
        if (!this.tempMaterial.isLiked()) {
            like(tempMaterial.getId());
        } else {
            dislike(tempMaterial.getId());
        }
    }
}
