(ns hotspots-x-ray.recommendations.code-health.directives.apply-code-health-directives-test
  (:require [clojure.test :refer [deftest is testing]]
            [hotspots-x-ray.recommendations.code-health.directives.apply-code-health-directives :as d]
            [hotspots-x-ray.recommendations.code-health.penalty-types :as p]))

(def props
  {:app-code {:directives [{:name "f" :rules [p/complex-method p/deep-nested-complexity]}
                           {:name "g" :rules [p/code-duplication]}]
              :n-functions 4
              :complex-functions [{:name "f" :cc 30} {:name "g" :cc 12}]
              :fns-with-duplicated-code [{:name "g"} {:name "h"}]
              :nested {:max-nested-complexity-depth 6
                       :nested-complexity-of-interest [{:name "f" :nested-complexity 6}
                                                       {:name "g" :nested-complexity 5}]}}})

(deftest directives-suppress-named-rules-for-named-functions
  (let [{:keys [app-code test-code]} (d/apply-directives-to {} props)]
    (is (= [{:name "g" :cc 12}] (:complex-functions app-code)))
    (is (= [12 "g"] [(:cc-max app-code) (:cc-max-name app-code)]))
    (is (= 5 (get-in app-code [:nested :max-nested-complexity-depth])))
    (is (= [1 1/4] [(:n-clones app-code) (:clone-ratio app-code)]))
    (is (nil? test-code)))
  (is (= props (d/apply-directives-to {:disable-code-health-custom-rules true} props)))
  (testing "a brain-method directive recomputes the legacy cc-max"
    (let [brain (assoc-in props [:app-code :directives] [{:name "f" :rules [p/brain-method]}])]
      (is (= [12 "g"] ((juxt :cc-max :cc-max-name) (:app-code (d/apply-directives-to {} brain))))))))
