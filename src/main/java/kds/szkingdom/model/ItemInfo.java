/*
 * Describes one grid item: its title, icon URL, colour, SVG content, intent text and function key,
 * placed by page number and slot, with a market id, type, id and an enable flag. The fields are
 * public and can be set directly or through the accessors.
 */
package kds.szkingdom.model;

public class ItemInfo {
	public String title;
	public String icon_url;
	public String color;
	public String svg_content;
	public String intent;
	public String fun_key;
	public int page_num;
	public int marketId;
	public int page_item;
	public int type;
	public int id;
	public String enable_flag;

	public String getFun_key() {
		return fun_key;
	}

	public void setFun_key(String fun_key) {
		this.fun_key = fun_key;
	}

	public int getPage_num() {
		return page_num;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public int getPage_item() {
		return page_item;
	}

	public void setPage_item(int page_item) {
		this.page_item = page_item;
	}

	public String getEnable_flag() {
		return enable_flag;
	}

	public void setEnable_flag(String enable_flag) {
		this.enable_flag = enable_flag;
	}

	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof ItemInfo) {
			ItemInfo other = (ItemInfo) o;
			// Equality rests on fun_key alone, so two items with different titles or pages but the
			// same key are equal.
			return other.getFun_key().equals(this.getFun_key());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes only fun_key, which keeps it consistent with equals. A null key hashes to 0.
		return fun_key == null ? 0 : fun_key.hashCode();
	}

}
