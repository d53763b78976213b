/*
 * A standalone main reads a fixed Windows path and prints every line that is not blank, each
 * followed by a newline. The nested Runnable, enum and small class hierarchies are separate static
 * samples that main does not call.
 */
package com.taltalia.eye;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class Test {

	static Runnable mRunable = new Runnable() {
		@Override
		public void run() {
			System.out.println("执行线程");
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	enum Type {
		ROUND,
		RECTANGLE,
		CIRCLE
	}

	public static void main(String[] args) {
		File file = new File("e:\\temp.txt");
		StringBuilder sb = new StringBuilder();

		// Try-with-resources closes the reader; on any exception the trace is printed and whatever
		// was collected so far is still printed.
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;

			while ((line = reader.readLine()) != null) {
				// Only the trim test drops whitespace-only lines; kept lines are appended
				// untrimmed.
				if (!TextUtils.isEmpty(line.trim())) {
					sb.append(line + "\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(sb.toString());
	}

	static class Animal {
		public void eat() {
		}
	}

	static class Cat extends Animal{
		@Override
		public void eat() {
			System.out.println("eat:Cat");
		}

		public void sleep() {
			System.out.println("sleep:Cat");
		}
	}

	static class Bird extends Animal{
		@Override
		public void eat() {
			System.out.println("eat:Bird");
		}

		public void fly() {
			System.out.println("fly:Bird");
		}
	}

	static class Father {
		public void fun() {
			System.out.println("father");
		}
	}

	static class Son extends Father {
		@Override
		public void fun() {
			// super.fun runs first, so Son prints "father" then "son".
			super.fun();
			System.out.println("son");
		}
	}
}
