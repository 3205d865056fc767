/*
 * The two states of the my-functions screen: normal, or edit, where items can be dragged.
 */
package com.evsanor.itemgroup.model;

/**
 * 我的功能界面状态（正常状态和编辑(拖拽)状态）
 */
public enum GroupState {
    GROUP_STATE_NORMAL,
    GROUP_STATE_EDIT
}
