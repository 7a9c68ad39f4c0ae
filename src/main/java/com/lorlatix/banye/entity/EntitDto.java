/*
 * Concrete entity whose compareTo always returns 0, treating every pair as equal.
 */
package com.lorlatix.banye.entity;

public class EntitDto extends EntityBase{

	@Override
	public int compareTo(EntityBase another) {
		return 0 ;
	}

}
