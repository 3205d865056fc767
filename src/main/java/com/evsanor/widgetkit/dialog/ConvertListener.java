/*
 * Callback that lets a caller fill a dialog's views through ViewHolder.
 */
package com.evsanor.widgetkit.dialog;

import java.io.Serializable;

/**
 * 中间处理集
 */

public interface ConvertListener extends Serializable {
    final long serialVersionUID = System.currentTimeMillis();
    void convert(ViewHolder holder, BaseNiceDialog dialog);
}
