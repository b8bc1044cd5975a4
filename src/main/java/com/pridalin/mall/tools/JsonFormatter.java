/*
 * Pretty-prints a non-null JSON string with tabs by walking it one character at a time and keeping
 * a nesting depth. It breaks the line after each opening bracket or comma and before each closing
 * one.
 */
package com.pridalin.mall.tools;

public class JsonFormatter {
	public String format(String raw) {
		int length = raw.length();
		StringBuilder stringBuilder = new StringBuilder();
		int depth = 0;
		
		for (int i = 0; i < length;) {
			char c = raw.charAt(i++);
			
			stringBuilder.append(c);
			
			switch (c) {
			case '{':
			case '[':
				depth++;
				
				stringBuilder.append('\n');
				
				for (int j = 0; j < depth; j++) {
					stringBuilder.append('\t');
				}
				break;
			case ',':
				stringBuilder.append('\n');
				appendIndent(depth, stringBuilder);
				break;
			case '}':
			case ']':
				// The closing bracket just appended is removed and re-added after the newline and
				// indent, so "{}" becomes "{", newline, tab, newline, "}".
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
				stringBuilder.append('\n');
				depth--;
				appendIndent(depth, stringBuilder);
				stringBuilder.append(c);
				break;
			}
		}		
		
		return stringBuilder.toString();
	}
	
	private void appendIndent(int depth, StringBuilder stringBuilder) {
		for (int j = 0; j < depth; j++) {
			stringBuilder.append('\t');
		}
	}
}
