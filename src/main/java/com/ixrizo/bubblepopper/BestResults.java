package com.ixrizo.bubblepopper;

import com.ixrizo.bubblepopper.Utils.FileUtils;
import com.ixrizo.bubblepopper.Utils.MyXmlParser;
import com.ixrizo.bubblepopper.Utils.Settings;

/**
 * The ten best results for each colour count 4, 5 and 6, highest first, stored as XML in the
 * preferences like the settings and the saved game.
 */
public class BestResults {

	private Long[][] results = new Long[3][10];

	public BestResults() {
		Load();
	}

	private static String getFileName(){
		return "bubblepopper.results";
	}

	public Long[] getResults(int colors) {
		return results[colors - 4];
	}

	/**
	 * True when rez beats one of the ten results of that colour count; with toAdd it is inserted
	 * in order and the lowest drops off.
	 */
	public boolean isInBestResults(Long rez, int colors, boolean toAdd) {
		if (colors < 4 || colors > 6)
			return false;
		Long[] table = results[colors - 4];
		for (int i = 0; i < table.length; i++)
			if (rez > table[i]) {
				if (toAdd) {
					System.arraycopy(table, i, table, i + 1, table.length - i - 1);
					table[i] = rez;
				}
				return true;
			}
		return false;
	}

	public void Save() {
		StringBuffer xml = new StringBuffer(0);
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<bubblepopper>\n<results>\n");
		for (int c = 0; c < 3; c++)
			for (int i = 0; i < 10; i++)
				xml.append("<colors" + (c + 4) + "place" + i + " value=\"" + results[c][i] + "\" />\n");
		xml.append("</results>\n</bubblepopper>\n");
		FileUtils.savePrefs(getFileName(), xml.toString());
	}

	// A missing file or entry reads as 0.
	private void Load() {
		String xml = FileUtils.loadPrefs(getFileName());
		MyXmlParser parser = new MyXmlParser();
		if (xml.length() != 0)
			parser.Load(xml);
		for (int c = 0; c < 3; c++)
			for (int i = 0; i < 10; i++)
				results[c][i] = Settings.getLong(parser.getAttribute("colors" + (c + 4) + "place" + i, "value"));
	}
}
