/*
 * Loads the media screen's video galleries and its news through the news manager, each with its
 * own call. A failure is not shown as an error: the screen gets an empty list instead, so it
 * renders an empty section either way.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.MediaVideoCategory;
import ae.gov.jallanor.flagship.MVP.model.New;
import ae.gov.jallanor.flagship.MVP.model.managers.NewsManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaMainFragment;

import java.util.ArrayList;

public class MediaMainPresenter {
    MediaMainFragment fragment;

    public MediaMainPresenter(MediaMainFragment fragment){
        this.fragment = fragment;
    }


    /**
     * The null checks read the fragment field, which only the constructor sets.
     */
    public void loadMediaGalleries(){
        NewsManager.getInstance(fragment.getActivity()).geMediaGalleries(new NewsManager.GetMediaGalleriesListener() {
            @Override
            public void onFailure(String error) {
                if(fragment != null ){
                    fragment.showVideoCategories(new ArrayList<>());
                }

            }

            @Override
            public void onSuccess(ArrayList<MediaVideoCategory> videoCategories) {
                if(fragment != null ){
                    fragment.showVideoCategories(videoCategories);
                }
            }
        });
    }

    /**
     * The error text of a failed news request is dropped, and showNews receives a new empty list.
     */
    public void loadNews(){
        NewsManager.getInstance(fragment.getActivity()).getNewss(new NewsManager.GetNewsListener() {
            @Override
            public void onFailure(String error) {
                if(fragment != null ){
                    fragment.showNews(new ArrayList<>());
                }
            }

            @Override
            public void onSuccess(ArrayList<New> newsArrayList) {
                if(fragment != null ){
                    fragment.showNews(newsArrayList);
                }
            }
        });

    }

}
