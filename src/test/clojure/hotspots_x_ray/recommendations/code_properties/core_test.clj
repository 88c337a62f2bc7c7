(ns hotspots-x-ray.recommendations.code-properties.core-test
  (:require [clojure.test :refer [deftest is]]
            [hotspots-x-ray.recommendations.code-properties.core :as cp]))

(deftest app-and-test-parts-are-combined
  (let [props {:app-code {:lines-in-file 120 :cc-total 12 :n-functions 4 :nested {:max-nested-complexity-depth 3}}
               :test-code {:lines-in-file 30 :n-functions 2 :nested {:max-nested-complexity-depth 5}}}]
    (is (= [150 5 6 2.0] [(cp/lines-in-file props) (cp/max-nested-complexity-depth props)
                          (cp/n-functions props) (cp/cc-mean props)]))
    (is (= {:app-code {:cc-total 3}} (cp/adopt-legacy-properties {:cc-total 3})))
    (is (= 0.0 (cp/cc-mean {})))))
