/*
 * Orders Image objects by ascending bucket id, using the id type's own compareTo.
 */
package com.soltevel.util.comparator;

import com.soltevel.bean.Image;

import java.util.Comparator;

/**
 * Image排序比较器
 */
public class ImageComparator implements Comparator<Image> {

	@Override
	public int compare(Image lhs, Image rhs) {
		return lhs.getBucketId().compareTo(rhs.getBucketId());
	}
	
}
