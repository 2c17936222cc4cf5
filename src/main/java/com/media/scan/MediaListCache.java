/*
 * Process-wide holder for one folder, its count and the media list shown for it. The setters
 * replace the list as a whole rather than changing it. It is never null, because the initial
 * value, both setters and clearEntities all assign a non-null list.
 */
package com.media.scan;

import com.media.config.entity.MediaEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaListCache {

        private static MediaListCache instance;
        private FolderInfo folder;
        private int count;
        private ArrayList<MediaEntity> entities = new ArrayList<MediaEntity>();

        /**
         * Created on the first call and reused after that.
         */
        public static MediaListCache getInstance(){
            if(instance == null){
                instance = new MediaListCache();
            }
            return instance;
        }

        /**
         * count is stored as given and is not derived from the entity list.
         */
        public void setFolder(FolderInfo folder, int count) {
            this.folder = folder;
            this.count = count;
        }

        public void setEntities(ArrayList<MediaEntity> data) {
            this.entities = data == null ? new ArrayList<MediaEntity>() : data;
        }

        public void setEntitiesFromMap(HashMap<String, MediaEntity> hashMap) {
            this.entities = new ArrayList<MediaEntity>();
            if(hashMap == null || hashMap.size() == 0){
                return;
            }
            // HashMap iteration order is unspecified, so the copied list is sorted by in-folder
            // index afterwards.
            for(String key: hashMap.keySet()){
                MediaEntity entity = hashMap.get(key);
                this.entities.add(entity);
            }
            if(this.entities.size() > 0){
                InFolderIndexComparator.sort(this.entities);
            }
        }

        public void clearEntities() {
            this.entities = new ArrayList<MediaEntity>();
        }

        public ArrayList<MediaEntity> getEntities(){
            return this.entities;
        }

        public int getCount(){
            return this.count;
        }

        public FolderInfo getFolder() {
            return folder;
        }
    }
