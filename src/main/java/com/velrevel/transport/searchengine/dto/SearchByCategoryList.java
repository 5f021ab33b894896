package com.velrevel.transport.searchengine.dto;

import java.io.Serializable;

public class SearchByCategoryList implements Serializable {
}
