package com.lanmetra.utils.pickerview.model;

/**
 *
 * 实现此接口，则在数据循环中，调用实体类的 getPickerViewText 方法
 * Provide the PickerView data source(required).
 * Implement this interface if you want to display custom text.
 */
public interface IPickerViewData {
    /**
     * Text to display on the the wheel view.
     */
    String getPickerViewText();
}
