/*
 * Lists start and end timing points for the HTTP, JSON, view and bean-conversion stages of a page
 * module.
 */
package com.mivaro.statistics.agent.outenum;

/**
 * 页面多模块耗时节点
 */
public enum ModuleDataType {
    httpStart, httpEnd, jsonStart, jsonEnd, viewStart, viewEnd, jsonToBeanStart, jsonToBeanEnd, moduleEnd
}
