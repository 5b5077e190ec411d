/*
 * Mutable holder for one body measurement: height and weight as floats, an int day count and a
 * long _id.
 */
package com.renlavex.babydiary.activity;

class BodyStatusRecord{
		public long _id;
		public float height;
		public float weight;
		public int days;
		
		public BodyStatusRecord(){
		}
		
		public BodyStatusRecord(float height, float weight, int days){
			this.height = height;
			this.weight = weight;
			this.days = days;
		}
	}
