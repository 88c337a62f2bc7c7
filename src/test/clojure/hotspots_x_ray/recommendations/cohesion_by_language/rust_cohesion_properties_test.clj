(ns hotspots-x-ray.recommendations.cohesion-by-language.rust-cohesion-properties-test
  (:require [clojure.test :refer [deftest is]]
            [hotspots-x-ray.recommendations.cohesion-by-language.rust-cohesion-properties :as rc]))

(deftest rust-functions-reference-members
  (let [area {:name "Rect.area" :body "self.w * self.h"}
        other {:name "Shape.size" :body "let r = make(); r.area()"}
        detect (rc/call-detector [area {:name "Rect.new" :body ""}])]
    (is (detect "Rect.w" area))
    (is (not (detect "Rect.w" {:name "Other.f" :body "self.w"})))
    (is (detect "Rect.area" other))
    (is (not (rc/rust-reference-to? "Rect.area" other)))
    (is (rc/rust-reference-to? "MAX" {:name "f" :body "return MAX;"}))
    (is (not (rc/rust-reference-to? "MAX" {:name "f" :body "return MAX_LEN;"})))
    (is (not (detect "Rect.w" {:name "Rect.width" :body "self.width"})))
    (is (= #{"a"} ((:fields-in (rc/field-detector)) ["a" "a"] nil)))))
