package com.pelnolia.melbournevictransit.usability;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.Memory.FavouriteHash;

import java.util.Comparator;

public class PTVTimetableCompartor implements Comparator<PTVTimetableValue> {

	@Override
	public int compare(PTVTimetableValue lhs, PTVTimetableValue rhs) {
		
		int res = -1;
		
		// rightIsFav comes from lhs and leftIsFav from rhs. So a favourite lhs against a
		// non-favourite rhs gives 1, and lhs sorts after.
		boolean rightIsFav = FavouriteHash.isFavoriteLine(lhs.getLine());
		boolean leftIsFav = FavouriteHash.isFavoriteLine(rhs.getLine());
		
		// With equal favourite status, the earlier departure goes first, and equal departure times
		// compare as 0.
		if(rightIsFav && leftIsFav) {
			
			res = Long.compare(lhs.getDepartTime().getMillis(), rhs.getDepartTime().getMillis());
			
		} else if (rightIsFav && !leftIsFav) {
			
			res = 1;
			
		} else if(!rightIsFav && leftIsFav) {
			
			res = -1;
			
		} else {
			
			res = Long.compare(lhs.getDepartTime().getMillis(), rhs.getDepartTime().getMillis());
		}
		
		return res;
	}

}
