(ns hotspots-x-ray.recommendations.code-health.smells.bumpy-road-test
  (:require [clojure.test :refer [deftest is]]
            [hotspots-x-ray.recommendations.code-health.smells.bumpy-road :as b]))

(defn- shape [& depths] (map (fn [d] {:depth d :loc 3}) depths))

(deftest bumps-are-detected-and-penalised
  (let [bumps (b/detect-bumpy-roads-in {} [{:name "bumpy" :start-line 1 :end-line 40
                                            :nesting-shape (shape 1 2 3 1 2 1 1 2)}
                                           {:name "flat" :nesting-shape (shape 1 1 1 3)}])]
    (is (= [{:name "bumpy" :bumps 3 :bump-locs 9 :start-line 1 :end-line 40}] (:bumps-by-severity bumps)))
    (is (b/has-bumps? {} bumps))
    (is (= 0.5 (b/penalties-for b/default-configuration {:bumps bumps})))
    (is (= 0 (b/penalties-for b/default-configuration {:bumps {:bumps-by-severity []}})))))
