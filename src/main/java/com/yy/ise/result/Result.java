package com.yy.ise.result;

/**
 * Result 评测结果的基类
 */
public class Result {
}
