package com.bridetra.platform.util;

/**
 * 标记: 实现类不被混淆 (供页面脚本调用)
 */
public interface DkNoProguard {
}
