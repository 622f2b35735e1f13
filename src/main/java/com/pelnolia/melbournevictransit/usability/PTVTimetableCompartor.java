package com.pelnolia.melbournevictransit.usability;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.Memory.FavouriteHash;

import java.util.Comparator;

public class PTVTimetableCompartor implements Comparator<PTVTimetableValue> {

	@Override
	public int compare(PTVTimetableValue lhs, PTVTimetableValue rhs) {
		
		int res = -1;
		
		// A favourite lhs against a non-favourite rhs gives 1, so lhs sorts after.
		boolean lhsIsFav = FavouriteHash.isFavoriteLine(lhs.getLine());
		boolean rhsIsFav = FavouriteHash.isFavoriteLine(rhs.getLine());
		
		// With equal favourite status, the earlier departure goes first, and equal departure times
		// compare as 0.
		if(lhsIsFav && rhsIsFav) {
			
			res = Long.compare(lhs.getDepartTime().getMillis(), rhs.getDepartTime().getMillis());
			
		} else if (lhsIsFav && !rhsIsFav) {
			
			res = 1;
			
		} else if(!lhsIsFav && rhsIsFav) {
			
			res = -1;
			
		} else {
			
			res = Long.compare(lhs.getDepartTime().getMillis(), rhs.getDepartTime().getMillis());
		}
		
		return res;
	}

}
