// Replacement for Transferee (not served): what the image viewer shows (urls, the list whose rows hold the thumbnails, the start index).
package com.hitomi.tilibrary.transfer;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TransferConfig {
    final List<String> sourceUrlList;
    final RecyclerView recyclerView;
    final int imageId;
    int nowThumbnailIndex;

    private TransferConfig(List<String> urls, RecyclerView recyclerView, int imageId) {
        this.sourceUrlList = urls;
        this.recyclerView = recyclerView;
        this.imageId = imageId;
    }

    public static Builder build() {
        return new Builder();
    }

    /** The image (index into the url list) the viewer opens at. */
    public TransferConfig setNowThumbnailIndex(int index) {
        nowThumbnailIndex = index;
        return this;
    }

    public static class Builder {
        private List<String> urls = new ArrayList<>();

        public Builder setSourceUrlList(List<String> urls) {
            this.urls = urls;
            return this;
        }

        /** Row i of recyclerView shows url i in its view imageId. */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            return new TransferConfig(urls, recyclerView, imageId);
        }
    }
}
