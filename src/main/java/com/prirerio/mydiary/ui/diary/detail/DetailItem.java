package com.prirerio.mydiary.ui.diary.detail;

 /**
  * Common base type for the rows of the detail list, extended by Header and Photo.
  */
 class DetailItem {
    
}
