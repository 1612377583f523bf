/*
 * Returns true only when the position ID list that ContextLogonManager holds for the context
 * contains posisionId parsed as an int; a null list gives false, and a non-numeric ID throws
 * NumberFormatException.
 */
package com.zaltavio.hebeizy.utils;

import android.content.Context;

import com.zaltavio.android.agents.ContextLogonManager;

import java.util.List;

public class PermisionQueryUtil {
	public static boolean checkPosisionPermision(Context context,String posisionId){
		List<Integer> hasPositionIdInfos=	ContextLogonManager.get(context).getHasPositionIdInfos();
		if(hasPositionIdInfos!=null&& hasPositionIdInfos.contains(Integer.parseInt(posisionId))){
			return true;
		}else{
			return false;
		}
	}
}
