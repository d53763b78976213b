package com.taltalia.eye.publico.enumerate;

/**
 * Selection mode for options: single choice, multiple choice, or other.
 */
public enum ChoiceMode {
	SINGLE,					// 选项 单选
	MULTIPLE, 			// 选项 多选
	OTHER
}
