/*
 * Empty serializable base type that DTOs such as PayDto extend.
 */
package com.lorlatix.banye.dto;

import java.io.Serializable;

public class IDto implements Serializable{

}
