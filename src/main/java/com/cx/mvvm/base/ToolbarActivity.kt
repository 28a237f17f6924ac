package com.cx.mvvm.base

/**
 * 带标题栏布局的 Activity 基类
 */
abstract class ToolbarActivity : BaseActivity()
