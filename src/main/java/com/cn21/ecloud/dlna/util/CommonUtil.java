/*
 * Pulls fields out of a DIDL-Lite metadata string with Cling's DIDLParser. It returns the first
 * non-empty content format among the items' first resources, or the first non-empty item title.
 * Parse and lookup errors are caught and printed, and the value found so far is returned.
 */
package com.cn21.ecloud.dlna.util;

import android.text.TextUtils;

import java.util.List;

import org.teleal.cling.support.contentdirectory.DIDLParser;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.ProtocolInfo;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.item.Item;

public class CommonUtil
{
	public static String obtainContentFormat(String metaData)
	{
		String retVal = "";
		try
		{
			DIDLParser didlParser = new DIDLParser();
			DIDLContent content = didlParser.parse(metaData);
			List<Item> items = content.getItems();
			for(Item item : items)
			{
				Res resource = item.getFirstResource();
				ProtocolInfo protocolInfo = resource.getProtocolInfo();
				retVal = protocolInfo.getContentFormat();
				if(!TextUtils.isEmpty(retVal))
					return retVal;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return retVal;
	}
	
	public static String obtainTitle(String metaData)
	{
		String retVal = "";
		try
		{
			DIDLParser didlParser = new DIDLParser();
			DIDLContent content = didlParser.parse(metaData);
			List<Item> items = content.getItems();
			for(Item item : items)
			{
				// If no title is non-empty, the last item's title is returned: titles "" then null
				// give null, and no items give "".
				retVal = item.getTitle();
				if(!TextUtils.isEmpty(retVal))
					return retVal;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return retVal;
	}
}
