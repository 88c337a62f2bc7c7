(ns hotspots-x-ray.recommendations.code-health.delta-describers.delta-describers-test
  (:require [clojure.test :refer [deftest is]]
            [hotspots-x-ray.recommendations.code-health.delta-describers.api :as api]
            [hotspots-x-ray.recommendations.code-health.penalty-types :as p]
            [hotspots-x-ray.recommendations.code-health.delta-describers complex-conditional ctor-over-injection
             deep-global-nested-complexity deep-nested-complexity functions-in-single-module
             global-conditionals large-assertion-blocks]))

(def ths {:complex-conditional-max-branches-warning 2 :max-ctor-args 5 :nested-complexity-of-interest 4
          :many-functions 20 :main-body-cc 10 :max-consecutive-assertion-statements 4
          :many-large-assertion-blocks 1})

(def old-code {:complex-conditionals [{:name "f" :details [{:branches 3 :start-line 2 :end-line 2}]}]
               :fn-args {:ctors-with-many-args [{:name "A" :n-args 7}]}
               :nested {:max-nested-in-global-scope 5 :contains-named-nested-functions true
                        :nested-complexity-of-interest [{:name "g" :nested-complexity 6}]}
               :n-functions 25 :main-body-cc 12 :assertions {:n-large-assertion-blocks 2}})

(def new-code {:complex-conditionals []
               :fn-args {:ctors-with-many-args [{:name "A" :n-args 9}]}
               :nested {:max-nested-in-global-scope 5 :contains-named-nested-functions true
                        :nested-complexity-of-interest [{:name "g" :nested-complexity 5}]}
               :n-functions 22 :main-body-cc 15
               :assertions {:n-large-assertion-blocks 3 :fns-with-large-assertion-blocks [{:name "t" :start-line 8}]}})

(defn- describe [category]
  (let [ctx {:ths ths :old-code old-code :new-code new-code}]
    [(map (juxt :change-type :description) (api/change-details ctx category "unchanged"))
     (api/threshold ctx category)]))

(deftest before-and-after-give-description-and-threshold
  (is (= [[["fixed" "f no longer has a complex conditional"]] 2] (describe p/complex-conditional)))
  (is (= [[["degraded" "A increases from 7 to 9 arguments, max arguments = 5"]] 5] (describe p/ctor-over-injection)))
  (is (= [[["improved" "g decreases in nested complexity depth from 6 to 5, threshold = 4"]] 4]
         (describe p/deep-nested-complexity)))
  (is (= [[["unchanged" "There's global code outside of functions that has a nested complexity depth of 5, threshold = 4"]] 4]
         (describe p/deep-global-nested-complexity)))
  (is (= [[["improved" "The number of functions decreases from 25 to 22, threshold = 20"]] 20]
         (describe p/functions-in-single-module)))
  (is (= [[["degraded" "The global code outside of functions increases in cyclomatic complexity from 12 to 15, threshold = 10"]] 10]
         (describe p/global-conditionals)))
  (is (= [[["degraded" "The number of large assertion blocks increases from 2 to 3, threshold = 1"]] 1]
         (describe p/large-assertion-blocks)))
  (is (= [{:function "t" :start-line 8}]
         (:locations (first (api/change-details {:ths ths :old-code old-code :new-code new-code}
                                                p/large-assertion-blocks "unchanged"))))))
