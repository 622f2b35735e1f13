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
		
		// With equal favourite status, the earlier departure goes first. Never returns 0.
		if(rightIsFav && leftIsFav) {
			
			if(rhs.millisToDepart()<=lhs.millisToDepart()){
				res = 1;
			}
			
		} else if (rightIsFav && !leftIsFav) {
			
			res = 1;
			
		} else if(!rightIsFav && leftIsFav) {
			
			res = -1;
			
		} else {
			
			if(rhs.millisToDepart()<=lhs.millisToDepart()){
				res = 1;
			}
		}
		
		return res;
	}

}
