/*
 * Orders media entities by their inFolderindex field, ascending, and offers a static helper that
 * sorts a list in place.
 */
package com.media.scan;

import com.media.config.entity.MediaEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InFolderIndexComparator implements Comparator {
	
	public static void sort(List<MediaEntity> data){
		Collections.sort(data, new InFolderIndexComparator());
	}
	
	public int compareByFolderIndex(MediaEntity a, MediaEntity b) {
		// Negative when a comes first, for example indexes 3 and 7 give -4.
		return a.inFolderindex - b.inFolderindex;
	}

	@Override
	public int compare(Object o1, Object o2) {
		
		return compareByFolderIndex((MediaEntity)o1, (MediaEntity)o2);
	}

}
